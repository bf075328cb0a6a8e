package unnamed;

import android.os.IInterface;

// Stand-in for the ad library's internal remote interface that creates mediation adapters by class name.
public interface AdapterCreator extends IInterface {
    MediationAdapter createAdapter(String className);
    boolean hasAdapter(String className);
    RemoteAdapter createRemoteAdapter(String className);
    boolean hasRemoteAdapter(String className);
}
