/*
 * Supplies TagRemoval objects, each wrapping the TagsRepository that the stored provider yields at
 * the time of the get() call. create builds the factory, and newInstance builds a TagRemoval
 * directly from a repository.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.registration_repository.repo.TagsRepository;

import dagger.internal.Provider;

public final class TagRemoval_Factory implements Provider<TagRemoval> {
  private final javax.inject.Provider<TagsRepository> tagsRepositoryProvider;

  public TagRemoval_Factory(javax.inject.Provider<TagsRepository> tagsRepositoryProvider) {
    this.tagsRepositoryProvider = tagsRepositoryProvider;
  }

  @Override
  public TagRemoval get() {
    // The provider is asked again on every call, so each TagRemoval gets whatever repository
    // instance that binding currently hands out.
    return newInstance(tagsRepositoryProvider.get());
  }

  public static TagRemoval_Factory create(javax.inject.Provider<TagsRepository> tagsRepositoryProvider) {
    return new TagRemoval_Factory(tagsRepositoryProvider);
  }

  public static TagRemoval newInstance(TagsRepository tagsRepository) {
    return new TagRemoval(tagsRepository);
  }
}
