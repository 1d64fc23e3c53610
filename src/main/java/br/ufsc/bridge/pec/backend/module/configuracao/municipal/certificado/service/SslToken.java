/*
 * A mutable Lombok bean; expires is a primitive long, so a new token's expiry starts at zero.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import lombok.Getter;
import lombok.Setter;

/**
 * The token that the auth server gives for the municipality's certificate, and for how many milliseconds it holds.
 */
@Getter
@Setter
public class SslToken {

	private String token;
	private long expires;
}
