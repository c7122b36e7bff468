package com.callevik.android.base2;

import com.callevik.android.repository.RepositoryHolder;

// T is the entity type, ID its primary key type.
public abstract class BaseDao<T, ID> {

    private final RepositoryHolder context;

    public BaseDao(RepositoryHolder context) {
        this.context = context;
    }

    public RepositoryHolder getContext() {
        return context;
    }
}
