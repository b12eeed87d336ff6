/*
 * Produces one device identifier per process and keeps it in a file named UUID under a hidden
 * folder on external storage. id() first takes the address already held by BPUserInfo. Failing
 * that, it reads the file, and failing that, it derives a value from the wlan0 or eth0 MAC address
 * or falls back to a random UUID. The static deviceId cache, guarded by the synchronized id(),
 * makes later calls return the same value. generateNewId replaces that value with a fresh random
 * UUID in memory, in BPUserInfo and in the file.
 */
package com.bp.sdkplatform.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.UUID;

public class UUIDFactory {
    /**
     * Hidden directory at the external storage root; mkdir creates only this last path segment.
     */
    private final static String PUBLIC_FILE_PATH =
            Environment.getExternalStorageDirectory() + File.separator + ".ty_persistdata/";
    private final static String ACCOUNT_FILE_NAME = "UUID";

    private static String deviceId = null;
    public synchronized static String id() {
        // The id is computed on the first call only, or again only if the cache is still null.
        if (deviceId == null) {
            File dir = new File(PUBLIC_FILE_PATH);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File installation = new File(PUBLIC_FILE_PATH, ACCOUNT_FILE_NAME);
			
			//先读容器的mac地址
			if (!"".equals(deviceId = BPUserInfo.getInstance().getMacAddress())) {
				if(!installation.exists()){
				    try {
                        writeInstallationFile(installation, deviceId);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
				}
			} else {
				// With an empty BPUserInfo value, an existing file is used before any new value is
				// derived. The result is pushed back into BPUserInfo. If reading fails, deviceId
				// stays the empty string.
				try {
					if (installation.exists()) {
						deviceId = readInstallationFile(installation);
					} else {
						String macAddr = getDeviceId();
						deviceId = macAddr;
						writeInstallationFile(installation, macAddr);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				BPUserInfo.getInstance().setMacAddress(deviceId);
			}
        }
        return deviceId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file and decodes it with the platform default charset, the same one
        // writeInstallationFile uses for getBytes.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation, String data) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(data.getBytes());
        out.close();
    }

    private static String getPsuedoUniqueID() {
		String uuid = UUID.randomUUID().toString();
        Log.d("joe", "---->> getPsuedoUniqueID(): " + uuid);
        return uuid;
	}
	private static String getDeviceId(){
		String id=getMacAndroid6();
		// An empty result, or any of these fixed addresses, is replaced with a random UUID, so the
		// returned id is never null or empty.
		if(id==null || "".equals(id) || "02:00:00:00:00:00".equals(id)||"00:90:4c:11:22:33".equals(id)
                || "00:11:22:33:44:55".equals(id) || "11:22:33:44:55:66".equals(id)){
			id=getPsuedoUniqueID();
		}
		System.out.println("getNewDeviceId: "+id);
		return id;
	}

	public static String getMacAndroid6(){
		String str = "";
		String macSerial = "";
		Process pp = null;
		LineNumberReader input = null;
		try {
			// Only the first line printed by cat for wlan0 is kept, trimmed; the loop breaks as
			// soon as a non-null line arrives.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pp != null) {
				pp.destroy();
			}
		}
		// When wlan0 gave nothing, the eth0 address is read, upper-cased and cut to 17 characters,
		// the length of a colon-separated six-byte address. A shorter file throws; the exception
		// is swallowed and the empty string is returned.
		if(macSerial==null||"".equals(macSerial)){
			try {
				return loadFileAsString("/sys/class/net/eth0/address")
						.toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return macSerial;
	}

    /**
     * Overwrites the file even when it already exists, unlike the BPUserInfo branch of id().
     */
    public static void generateNewId() {
	    deviceId = getPsuedoUniqueID();
        BPUserInfo.getInstance().setMacAddress(deviceId);

        Log.d("joe", "生成新的设备id: " + deviceId);
        File installation = new File(PUBLIC_FILE_PATH, ACCOUNT_FILE_NAME);
        try {
            writeInstallationFile(installation, deviceId);
            Log.d("joe", "新设备ID保存成功");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("joe", "新设备ID保存失败");
        }
    }
    
    public static String loadFileAsString(String filePath) throws Exception {
        FileReader reader = new FileReader(filePath);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Reads in 4096-character chunks until read returns -1, appending only the count actually read
     * each time; the caller closes the reader.
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
	    StringBuilder builder = new StringBuilder();
	    char[] buffer = new char[4096];
	    //read position start in input stream
	    int readLenght = reader.read(buffer);
	    while (readLenght >= 0) {
	         builder.append(buffer,0,readLenght);
	         //read position next  in input stream
	         readLenght = reader.read(buffer);
	    }
		return builder.toString();
	}
}
