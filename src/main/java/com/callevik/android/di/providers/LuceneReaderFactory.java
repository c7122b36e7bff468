/*
 * Provider that opens the Lucene index reader through AppModule, using the context from the stored
 * provider. provideLuceneReader returns null when opening throws IOException, and in that case get
 * throws NullPointerException from the not-null check instead of returning a reader.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import org.apache.lucene.index.DirectoryReader;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class LuceneReaderFactory implements Provider<DirectoryReader> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public LuceneReaderFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public DirectoryReader get() {
        return Preconditions.checkNotNull(module.provideLuceneReader(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LuceneReaderFactory create(AppModule module,
                                             Provider<Context> contextProvider) {
        return new LuceneReaderFactory(module, contextProvider);
    }
}
