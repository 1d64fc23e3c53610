/*
 * Maps a string to a UUID-formatted string. Its bytes are hashed with SHA-256, and the digest is
 * passed to UUID.nameUUIDFromBytes, so equal inputs always give equal results.
 */
package br.ufsc.bridge.pec.backend.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Encrypt {
    private Encrypt() { }
	
	public static String uuidSha2Encrypt(String uuid) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(uuid.getBytes());
			return UUID.nameUUIDFromBytes(md.digest()).toString();
		} catch (NoSuchAlgorithmException ns) {
			throw new AlgoritmoSHA256IndisponivelException(ns);
		}
	}
}
