package com.callevik.android.base2;

import com.callevik.android.repository.RepositoryHolder;

// T is the entity type, ID its primary key type.
public abstract class BaseDao<T, ID> {

    private final RepositoryHolder repositoryHolder;

    public BaseDao(RepositoryHolder repositoryHolder) {
        this.repositoryHolder = repositoryHolder;
    }

    public RepositoryHolder getRepositoryHolder() {
        return repositoryHolder;
    }
}
