/*
 * Singleton provider. Each get call asks ServiceModule.provideService for a ProvidedService and
 * passes the result through DaggerPreconditions.checkNotNull with a null-return message before
 * returning it.
 */
package unnamed;

public final class FactoryProvider
  implements SchemaMarker<ProvidedService>
{
  public static final FactoryProvider INSTANCE = new FactoryProvider();
  
  public static ProvidedService provideInstance()
  {
    ProvidedService service = ServiceModule.provideService();
    DaggerPreconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
  
  @Override
public ProvidedService get()
  {
    return provideInstance();
  }
  
  public static FactoryProvider getInstance()
  {
    return INSTANCE;
  }
}
