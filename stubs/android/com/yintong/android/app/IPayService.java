// Stand-in for LianLian secure pay's IPayService (served by no registry): the bound pay service.
// Stub.asInterface returns the service behind the binder when it is one, else the stand-in service
// (PayServiceStandIn), which answers every pay request unpaid.
package com.yintong.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayService extends IInterface {

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    /** Takes the order as JSON text and returns the result as JSON text (ret_code, ret_msg, ...). */
    String pay(String request) throws RemoteException;

    abstract class Stub extends Binder implements IPayService {

        private static final String DESCRIPTOR = "com.yintong.android.app.IPayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IPayService) {
                    return (IPayService) local;
                }
            }
            return new PayServiceStandIn();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
