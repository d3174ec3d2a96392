/*
 * Defines a Binder interface of twelve string-based operations, with a Stub base class that turns
 * incoming transactions into calls on those operations. Stub.onTransact picks the operation from
 * the transaction code, checks the interface token, reads the String arguments from the Parcel in
 * a fixed order, calls the matching abstract method and writes a no-exception header plus any
 * return value. An implementation subclasses Stub and supplies all twelve methods. The caller must
 * use the same descriptor string and the same code numbers, or the calls are rejected or reach the
 * wrong method.
 */
package com.lorvelia.clickstream;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteAidl extends IInterface {

    /**
     * Server-side base class: the implementing object is itself the Binder, so it can be handed
     * out anywhere an IBinder is expected.
     */
    public abstract class Stub extends Binder implements IRemoteAidl {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface with the same string return this
            // object directly to callers in the same process, which skips parceling.
            attachInterface(this, "com.lorvelia.clickstream.IRemoteAidl");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Parcel reads are positional, so each caller must write the interface token first and
            // then the arguments in exactly the order they are read in the matching case.
            switch(code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the
                // descriptor lets a caller check which interface it has reached.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.lorvelia.clickstream.IRemoteAidl");
                    return true;
                }
                case 1: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match this descriptor, so no arguments are read for a mismatched interface.
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    String _result = this.getParam(data.readString());
                    // The no-exception header must come before the result, because the reading
                    // side parses the exception header first and then the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.setUserId(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.setChannel(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    // Java evaluates arguments left to right, so the three strings are read as
                    // key, value and scope, in the order they were written.
                    this.putAttributeWithScope(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.putAttribute(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.setSessionId(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.setDeviceId(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    // The same left-to-right rule applies here: the strings are read as appid,
                    // eventid and scope.
                    this.setPropertyWithScope(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.setProperty(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.onEvent(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    // Even with no arguments, the token check still runs before flush is called.
                    this.flush();
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.lorvelia.clickstream.IRemoteAidl");
                    this.removeKey(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which answers the framework's
                    // own codes and returns false for any other code.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
    public void flush() throws RemoteException ;
    void setUserId(String userId) throws RemoteException;
    void setProperty(String appid, String eventid) throws RemoteException;
    void onEvent(String label) throws RemoteException;
    void setChannel(String channel) throws RemoteException;
    void setPropertyWithScope(String appid, String eventid, String scope) throws RemoteException;
    void setSessionId(String sessionId) throws RemoteException;
    void setDeviceId(String deviceId) throws RemoteException;
    void putAttribute(String key, String value) throws RemoteException;
    void putAttributeWithScope(String key , String value,String scope) throws RemoteException;
    void removeKey(String key) throws RemoteException;
    /**
     * getParam is the only operation whose result goes back to the caller; a null result is
     * written as a null string.
     */
    String getParam(String event) throws RemoteException;

}
