package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface AdServiceInterface extends IInterface {
    IBinder createAdapter(Endpoint firstEndpoint, Endpoint secondEndpoint, Endpoint thirdEndpoint, int mode);
}
