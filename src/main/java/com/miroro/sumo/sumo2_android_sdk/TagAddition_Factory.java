/*
 * Supplies TagAddition objects, each built around the TagsRepository that the stored provider
 * returns when get() runs. create builds the factory, and newInstance builds a TagAddition from a
 * repository already in hand.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.registration_repository.repo.TagsRepository;

import dagger.internal.Provider;

public final class TagAddition_Factory implements Provider<TagAddition> {
  private final javax.inject.Provider<TagsRepository> tagsRepositoryProvider;

  public TagAddition_Factory(javax.inject.Provider<TagsRepository> tagsRepositoryProvider) {
    this.tagsRepositoryProvider = tagsRepositoryProvider;
  }

  @Override
  public TagAddition get() {
    // Each call makes one repository lookup and builds one new TagAddition, and nothing is kept
    // between calls.
    return newInstance(tagsRepositoryProvider.get());
  }

  public static TagAddition_Factory create(javax.inject.Provider<TagsRepository> tagsRepositoryProvider) {
    return new TagAddition_Factory(tagsRepositoryProvider);
  }

  public static TagAddition newInstance(TagsRepository tagsRepository) {
    return new TagAddition(tagsRepository);
  }
}
