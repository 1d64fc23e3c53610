/*
 * Encrypts String attributes on their way to a column and decrypts them on the way back, through
 * one lazily created instance whose key is fixed for the life of the process. getInstance decodes
 * the Base64 text that chave finds in the setting or, failing that, in the key file it creates
 * once. Both directions share the layout of IV then cipher text, so IV_BYTES, TAG_BITS and the key
 * must stay unchanged for stored values to stay readable.
 */
package br.ufsc.bridge.pec.converter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.persistence.AttributeConverter;

/**
 * Cipher of the secrets kept in the database (the certificates' passwords, the citizens' CNS of the fichas): AES-GCM,
 * stored as Base64 of the IV followed by the cipher text. The IV is the HMAC-SHA256 of the value under the same key, so
 * the same value is always stored the same way and a query can look a stored value up by its cipher. The key (Base64 of 16, 24 or 32 bytes) is the setting {@code PEC_CHAVE_CIFRA} (a system
 * property or the environment); without it, a key made at random on first use is kept in {@code chaves/.chave-cifra},
 * beside the certificates.
 */
public class CypherConverter implements AttributeConverter<String, String> {

	private static final String CHAVE_SETTING = "PEC_CHAVE_CIFRA";
	private static final Path CHAVE_ARQUIVO = Paths.get("chaves", ".chave-cifra");
	private static final int IV_BYTES = 12;
	private static final int TAG_BITS = 128;

	/**
	 * Set once under the synchronized getInstance and never reset, so a changed setting takes
	 * effect only after a restart.
	 */
	private static CypherConverter instance;

	private final SecretKeySpec key;

	private CypherConverter(byte[] key) {
		this.key = new SecretKeySpec(key, "AES");
	}

	public static synchronized CypherConverter getInstance() {
		if (instance == null) {
			// Malformed Base64 throws IllegalArgumentException here and leaves instance null, so
			// the next call tries again.
			instance = new CypherConverter(Base64.getDecoder().decode(chave()));
		}
		return instance;
	}

	private static String chave() {
		// A system property wins; the environment variable is only its default.
		String chave = System.getProperty(CHAVE_SETTING, System.getenv(CHAVE_SETTING));
		if (chave != null && !chave.isBlank()) {
			return chave.trim();
		}
		try {
			// Deleting the file makes a new random key, under which values already stored no
			// longer decrypt.
			if (!Files.exists(CHAVE_ARQUIVO)) {
				byte[] nova = new byte[32];
				new SecureRandom().nextBytes(nova);
				Files.createDirectories(CHAVE_ARQUIVO.getParent());
				Files.writeString(CHAVE_ARQUIVO, Base64.getEncoder().encodeToString(nova));
			}
			return Files.readString(CHAVE_ARQUIVO).trim();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String convertToDatabaseColumn(String attribute) {
		if (attribute == null) {
			return null;
		}
		try {
			// A new Mac and Cipher per call, since JCA instances are not thread-safe and this one
			// instance serves every thread.
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(key);
			byte[] iv = Arrays.copyOf(mac.doFinal(attribute.getBytes(StandardCharsets.UTF_8)), IV_BYTES);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			// For a 5-byte value the result is 5 + 16 = 21 bytes, cipher text then tag; with the
			// 12-byte IV, 33 bytes encode to 44 Base64 characters.
			byte[] cifrado = cipher.doFinal(attribute.getBytes(StandardCharsets.UTF_8));
			byte[] dado = new byte[iv.length + cifrado.length];
			System.arraycopy(iv, 0, dado, 0, iv.length);
			System.arraycopy(cifrado, 0, dado, iv.length, cifrado.length);
			return Base64.getEncoder().encodeToString(dado);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String convertToEntityAttribute(String dbData) {
		if (dbData == null) {
			return null;
		}
		try {
			// Malformed Base64, or fewer than IV_BYTES bytes, raises IllegalArgumentException,
			// which is not wrapped below.
			byte[] dado = Base64.getDecoder().decode(dbData);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, dado, 0, IV_BYTES));
			// doFinal checks the tag before returning, so altered data or another key fails as
			// IllegalStateException.
			return new String(cipher.doFinal(dado, IV_BYTES, dado.length - IV_BYTES), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
