/*
 * Collects the machine's hardware (MAC) addresses through java.net. The interface bound to the
 * local host name is tried first, then the other interfaces are scanned. Failures never propagate;
 * they are logged at debug level and turned into an empty result.
 */
package br.ufsc.bridge.pec.backend.module.ativacao.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtil {

    private static final Logger log = LoggerFactory.getLogger(NetworkUtil.class);

    private NetworkUtil() {
    }

    /**
     * Returns the local-host MAC followed by every interface with a non-empty MAC, so the
     * local-host address can appear twice; on any error the list is empty.
     */
    public static List<byte[]> getHardwareAddresses() {
        try {
            List<byte[]> macList = new ArrayList<>();
            byte[] mac = getHardwareAddressFromLocalHost();
            if (mac != null) {
                macList.add(mac);
            }
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface network = networkInterfaces.nextElement();
                mac = network.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    macList.add(mac);
                }
            }
            return macList;
        } catch (Exception e) {
            log.debug("Erro ao pegar mac address.", e);
            return Collections.emptyList();
        }
    }

    public static byte[] getHardwareAddress() {
        try {
            byte[] mac = getHardwareAddressFromLocalHost();
            // getHardwareAddressFromLocalHost returns an empty array, not null, when no interface
            // matches, so this fallback scan runs only when the matched interface itself reports
            // no hardware address.
            if (mac == null) {
                mac = getFirstNetworkAddress();
            }
            return mac;
        } catch (Exception e) {
            log.debug("Erro ao pegar mac address.", e);
            return new byte[0];
        }
    }

    private static byte[] getFirstNetworkAddress() throws SocketException {
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface network = networkInterfaces.nextElement();
            byte[] mac = network.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                return mac;
            }
        }
        // Reached when no interface reports a MAC; callers get an empty array rather than null.
        return new byte[0];
    }

    private static byte[] getHardwareAddressFromLocalHost() throws UnknownHostException, SocketException {
        InetAddress ip = InetAddress.getLocalHost();
        if (ip != null) {
            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            if (network != null) {
                return network.getHardwareAddress();
            }
        }
        return new byte[0];
    }

}
