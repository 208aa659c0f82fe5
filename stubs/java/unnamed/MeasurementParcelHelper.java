// Stand-in for measurement-shaded internal.measurement.zzb (Parcel helpers) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class MeasurementParcelHelper extends ParcelHelper {
}
