/*
 * Supplies TagRetrieval objects, each wrapping the TagsRepository taken from the stored provider
 * when get() is called. create constructs the factory, and newInstance constructs a TagRetrieval
 * from a repository the caller already holds.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.registration_repository.repo.TagsRepository;

import dagger.internal.Provider;

public final class TagRetrieval_Factory implements Provider<TagRetrieval> {
  private final javax.inject.Provider<TagsRepository> tagsRepositoryProvider;

  public TagRetrieval_Factory(javax.inject.Provider<TagsRepository> tagsRepositoryProvider) {
    this.tagsRepositoryProvider = tagsRepositoryProvider;
  }

  @Override
  public TagRetrieval get() {
    // No instance is cached here, so repeated get() calls return distinct TagRetrieval objects,
    // which may share one repository if the provider returns the same one.
    return newInstance(tagsRepositoryProvider.get());
  }

  public static TagRetrieval_Factory create(javax.inject.Provider<TagsRepository> tagsRepositoryProvider) {
    return new TagRetrieval_Factory(tagsRepositoryProvider);
  }

  public static TagRetrieval newInstance(TagsRepository tagsRepository) {
    return new TagRetrieval(tagsRepository);
  }
}
