package com.norlanex.mdt.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class RemoteServiceClient {
    // Cipher keys passed to BlockCipher.decrypt.
    private static char ecx;
    private static char edx;
    private static char esi;
    private static char edi;
    // Rolling counters; they only feed the parity checks below.
    private static int eax;
    private static int ebx;

    static {
        RemoteServiceClient.ecx = 24773;
        RemoteServiceClient.edx = 11361;
        RemoteServiceClient.esi = 10871;
        RemoteServiceClient.edi = 59998;
        RemoteServiceClient.eax = 1;
        RemoteServiceClient.ebx = 0;
    }

    private static String decode(final String s) {
        final char[] charArray = s.toCharArray();
        final char[] array = new char[charArray.length];
        final char[] pair = new char[2];
        int i = 0;
        while ((i < charArray.length ? 0 : 70) == 0) {
            final int index = RemoteServiceClient.ebx + 65;
            RemoteServiceClient.eax = index % 128;
            final int parity = index % 2;
            pair[0] = charArray[i];
            final int second = i + 1;
            pair[1] = charArray[second];
            BlockCipher.decrypt(pair, RemoteServiceClient.edx, RemoteServiceClient.esi, RemoteServiceClient.edi, RemoteServiceClient.ecx);
            array[i] = pair[0];
            array[second] = pair[1];
            i += 2;
            final int step = RemoteServiceClient.eax + 37;
            RemoteServiceClient.ebx = step % 128;
            if (step % 2 != 0) {}
        }
        // The first decoded char holds the length of the result.
        final char length = array[0];
        return new String(array, 1, length);
    }

    public static ServiceResult bindRemoteService(final Context context) {
        final int counter = RemoteServiceClient.ebx;
        final int ored = counter | 0x1b;
        final int doubled = ored << 1;
        final int negated = -(~(counter & 0x1b) & ored);
        final int next = ((doubled | negated) << 1) - (negated ^ doubled);
        RemoteServiceClient.eax = next % 128;
        final int parity = next % 2;
        final int zero = 0;
        // Both arms of this check require a call off the main thread.
        if ((parity == 0 ? 0 : 1) != 0 ? (Looper.myLooper() == Looper.getMainLooper() ? 52 : 44) == 44
                : (Looper.myLooper() == Looper.getMainLooper() ? 1 : 0) != 1) {
            failed: {
                notBound: {
                    ServiceResult serviceResult;
                    try {
                        context.getPackageManager()
                                .getPackageInfo(decode("")
                                .intern(), 0);
                        final BinderQueueConnection binderQueueConnection = new BinderQueueConnection((byte) 0);
                        final Intent intent = new Intent(decode("")
                                .intern());
                        intent.setPackage(decode("")
                                .intern());
                        if (!context.bindService(intent, binderQueueConnection, 1)) {
                            break notBound;
                        }
                        try {
                            final ServiceProxy serviceProxy = new ServiceProxy(binderQueueConnection.takeBinder());
                            serviceResult = new ServiceResult(serviceProxy.queryName(), serviceProxy.queryFlag());
                        } catch (Exception e) {
                            break failed;
                        } finally {
                            context.unbindService(binderQueueConnection);
                        }
                    } catch (Exception e) {
                        break failed;
                    }
                    final int boundCounter = RemoteServiceClient.ebx;
                    final int low = boundCounter & 3;
                    final int high = boundCounter ^ 3 | low;
                    final int boundNext = (low & high) + (high | low);
                    RemoteServiceClient.eax = boundNext % 128;
                    if ((boundNext % 2 == 0 ? 1 : zero) != 1) {
                        return serviceResult;
                    }
                    ((RemoteServiceClient) null).superHashCode();
                    return serviceResult;
                }
                final int unboundCounter = RemoteServiceClient.ebx;
                final int masked = unboundCounter & 0x5b;
                final int unboundNext = ((unboundCounter ^ 0x5b | masked) << 1) - ~-((unboundCounter | 0x5b) & ~masked) - 1;
                RemoteServiceClient.eax = unboundNext % 128;
                final int unboundParity = unboundNext % 2;
            }
            final int raised = RemoteServiceClient.eax + 116;
            final int failedNext = ~raised + ((raised & ~0) << 1);
            RemoteServiceClient.ebx = failedNext % 128;
            if ((failedNext % 2 != 0 ? 1 : zero) != 1) {
                return null;
            }
            ((RemoteServiceClient) null).superHashCode();
            return null;
        }
        final int mainCounter = RemoteServiceClient.eax;
        final int mainMasked = mainCounter & 0x19;
        final int mainNegated = -(-(mainCounter ^ 0x19 | mainMasked));
        final int mainNext = ((mainMasked | mainNegated) << 1) - (mainNegated ^ mainMasked);
        RemoteServiceClient.ebx = mainNext % 128;
        if ((mainNext % 2 == 0 ? 1 : zero) != 1) {}
        return null;
    }
    
    static final class BinderQueueConnection implements ServiceConnection
    {
        private static int edx = 1;
        private static int ebx;
        private final LinkedBlockingQueue binderQueue;
        private boolean connected;
        
        private BinderQueueConnection() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue(1);
        }
        
        @Override
        public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
            final int counter = BinderQueueConnection.ebx;
            final int masked = counter & 5;
            final int next = ((counter ^ 5 | masked) << 1) - ((counter | 5) & ~masked);
            BinderQueueConnection.edx = next % 128;
            final int branch = next % 2 != 0 ? 0 : 1;
            try {
                if (branch == 0) {
                    this.binderQueue.put(binder);
                    return;
                }
                this.binderQueue.put(binder);
            } catch (Throwable e) {
                return;
            }
            try {
                ((BinderQueueConnection) null).superHashCode();
            } catch (Throwable e) {
                return;
            }
        }
        
        @Override
        public final void onServiceDisconnected(final ComponentName componentName) {
            final int counter = BinderQueueConnection.edx;
            final int next = (counter ^ 0x63) + ((counter & 0x63) << 1);
            BinderQueueConnection.ebx = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {}
        }
        
        final IBinder takeBinder() {
            try {
                final int counter = BinderQueueConnection.ebx;
                final int masked = counter & 0x73;
                final int next = ((counter ^ 0x73 | masked) << 1) - ~-((counter | 0x73) & ~masked) - 1;
                BinderQueueConnection.edx = next % 128;
                final int parity = next % 2;
                // The binder can be taken only once.
                if (this.connected) {
                    throw new IllegalStateException();
                }
                this.connected = true;
                final IBinder binder = (IBinder) this.binderQueue.take();
                final int afterCounter = BinderQueueConnection.ebx;
                final int afterNext = (afterCounter ^ 0x63) - ~((afterCounter & 0x63) << 1) - 1;
                BinderQueueConnection.edx = afterNext % 128;
                if (afterNext % 2 == 0) {}
                return binder;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
        
        BinderQueueConnection(final byte b) {
            this();
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
    
    static final class ServiceProxy implements IInterface
    {
        private static int ebx;
        private static int edx;
        private static char ecx;
        private static char[] esi;
        private IBinder remote;
        
        ServiceProxy(final IBinder remote) {
            this.remote = remote;
        }
        
        @Override
        public final IBinder asBinder() {
            final int counter = ServiceProxy.edx;
            final int flipped = counter & ~0x19 | ~counter & 0x19;
            final int doubled = -(-((counter & 0x19) << 1));
            final int next = (flipped & doubled) + (doubled | flipped);
            ServiceProxy.ebx = next % 128;
            final int parity = next % 2;
            final IBinder binder = this.remote;
            final int afterCounter = ServiceProxy.ebx;
            final int afterNext = (afterCounter ^ 0xb) + ((afterCounter & 0xb) << 1);
            ServiceProxy.edx = afterNext % 128;
            if (afterNext % 2 == 0) {}
            return binder;
        }
        
        public final String queryName() {
            try {
                final int counter = ServiceProxy.ebx;
                final int next = (counter ^ 0x41) + ((counter & 0x41) << 1);
                ServiceProxy.edx = next % 128;
                final int parity = next % 2;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                final String result;
                try {
                    data.writeInterfaceToken(unscrambleToken((byte) 22,
                            "",
                            68).intern());
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                final int step = ServiceProxy.ebx + 61;
                ServiceProxy.edx = step % 128;
                final int stepParity = step % 2;
                final int secondCounter = ServiceProxy.edx;
                final int masked = secondCounter & 0x7d;
                final int secondNext = ((secondCounter | 0x7d) & ~masked) - ~(masked << 1) - 1;
                ServiceProxy.ebx = secondNext % 128;
                if (secondNext % 2 != 0) {}
                final int thirdCounter = ServiceProxy.ebx;
                final int sum = (thirdCounter ^ 0x54) + ((thirdCounter & 0x54) << 1);
                final int thirdNext = ~sum + ((sum & ~0) << 1);
                ServiceProxy.edx = thirdNext % 128;
                if (thirdNext % 2 == 0) {}
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
        
        final boolean queryFlag() {
            try {
                final int counter = ServiceProxy.edx;
                final int next = (counter ^ 0x2c) + ((counter & 0x2c) << 1) - 1;
                ServiceProxy.ebx = next % 128;
                final int parity = next % 2;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean query;
                final int flagCode;
                try {
                    data.writeInterfaceToken(unscrambleToken((byte) 22,
                            "",
                            68).intern());
                    data.writeInt(1);
                    final IBinder binder = this.remote;
                    query = false;
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    flagCode = reply.readInt() != 0 ? 11 : 19;
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    throw e;
                }
                if (flagCode != 19) {
                    final int setCounter = ServiceProxy.edx;
                    final int setNext = (setCounter ^ 0x51) - ~((setCounter & 0x51) << 1) - 1;
                    ServiceProxy.ebx = setNext % 128;
                    final int setParity = setNext % 2;
                    final int setCounter2 = ServiceProxy.ebx;
                    final int setNext2 = ((setCounter2 | 0x4b) << 1) - (setCounter2 ^ 0x4b);
                    ServiceProxy.edx = setNext2 % 128;
                    final int setParity2 = setNext2 % 2;
                    query = true;
                } else {
                    final int clearCounter = ServiceProxy.ebx;
                    final int masked = clearCounter & 0x37;
                    final int mixed = clearCounter ^ 0x37 | masked;
                    final int clearNext = ((masked | mixed) << 1) - (mixed ^ masked);
                    ServiceProxy.edx = clearNext % 128;
                    final int clearParity = clearNext % 2;
                }
                reply.recycle();
                data.recycle();
                final int firstCounter = ServiceProxy.ebx;
                final int firstMasked = firstCounter & 0x4f;
                final int firstNext = ((firstCounter | 0x4f) & ~firstMasked) - ~(firstMasked << 1) - 1;
                ServiceProxy.edx = firstNext % 128;
                final int firstParity = firstNext % 2;
                final int secondCounter = ServiceProxy.ebx;
                final int secondNext = ((secondCounter | 0x1c) << 1) - (secondCounter ^ 0x1c) - 1;
                ServiceProxy.edx = secondNext % 128;
                final int secondParity = secondNext % 2;
                final int raised = ServiceProxy.ebx + 119 - 1;
                final int thirdNext = ((raised | 0xffffffff) << 1) - ~raised;
                ServiceProxy.edx = thirdNext % 128;
                if (thirdNext % 2 == 0) {}
                return query;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
        
        // Table-based decoding of a 68-char encoded token, two chars at a time.
        private static String unscrambleToken(final byte marker, final String encoded, final int length) {
            final char[] charArray = encoded.toCharArray();
            final int step = ServiceProxy.ebx + 87;
            ServiceProxy.edx = step % 128;
            final int parity = step % 2;
            final char[] table = ServiceProxy.esi;
            final char width = ServiceProxy.ecx;
            final char[] original = new char[68];
            for (int i = 0; i < 68; i += 2) {
                int first = charArray[i];
                final int next = i + 1;
                int second = charArray[next];
                if (first != second) {
                    final int row1 = first / width;
                    final int col1 = first % width;
                    final int row2 = second / width;
                    final int col2 = second % width;
                    if ((col1 != col2 ? 43 : 69) != 69) {
                        if ((row1 != row2 ? 81 : 99) != 99) {
                            original[i] = table[row1 * width + col2];
                            original[next] = table[row2 * width + col1];
                        } else {
                            final int rowStep = ServiceProxy.edx + 99;
                            ServiceProxy.ebx = rowStep % 128;
                            final int rowParity = rowStep % 2;
                            final int shiftedCol1 = (col1 + width - 1) % width;
                            final int shiftedCol2 = (col2 + width - 1) % width;
                            original[i] = table[row1 * width + shiftedCol1];
                            original[next] = table[row2 * width + shiftedCol2];
                        }
                    } else {
                        final int shiftedRow1 = (row1 + width - 1) % width;
                        final int shiftedRow2 = (row2 + width - 1) % width;
                        original[i] = table[shiftedRow1 * width + col1];
                        original[next] = table[shiftedRow2 * width + col2];
                    }
                } else {
                    first -= 22;
                    original[i] = (char) first;
                    second -= 22;
                    original[next] = (char) second;
                    final int sameStep = ServiceProxy.edx + 11;
                    ServiceProxy.ebx = sameStep % 128;
                    final int sameParity = sameStep % 2;
                }
            }
            return new String(original);
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
        
        static {
            ServiceProxy.ebx = 0;
            ServiceProxy.edx = 1;
            ServiceProxy.ecx = '\u0005';
            ServiceProxy.esi = new char[]{};
        }
    }
    
    public static final class ServiceResult
    {
        private static int eax = 1;
        private static int ebx;
        private final String interfaceName;
        private final boolean ready;
        
        ServiceResult(final String interfaceName, final boolean ready) {
            this.interfaceName = interfaceName;
            this.ready = ready;
        }
        
        public final String getInterfaceName() {
            final int n = ServiceResult.ebx + 90;
            final int next = (n & ~0) + (n | 0xffffffff);
            ServiceResult.eax = next % 128;
            final int parity = next % 2;
            final String interfaceName = this.interfaceName;
            final int counter = ServiceResult.eax;
            final int afterNext = (counter ^ 0x19) + ((counter & 0x19) << 1);
            ServiceResult.ebx = afterNext % 128;
            if ((afterNext % 2 != 0 ? 64 : 78) != 64) {}
            return interfaceName;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
