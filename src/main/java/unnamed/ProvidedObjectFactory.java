/*
 * Factory whose get asks the AppModule for a ProvidedObject through the static
 * provideProvidedObject, which passes it to Preconditions.checkNotNull with a message before
 * returning it.
 */
package unnamed;

public final class ProvidedObjectFactory implements Factory {
  public final AppModule module;

  public ProvidedObjectFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return provideProvidedObject(module);
  }

  public static ProvidedObject provideProvidedObject(AppModule moduleInstance) {
    ProvidedObject providedObject = moduleInstance.provideObject();
    Preconditions.checkNotNull(providedObject,
        "Cannot return null from a non-@Nullable @Provides method");
    return providedObject;
  }
}
