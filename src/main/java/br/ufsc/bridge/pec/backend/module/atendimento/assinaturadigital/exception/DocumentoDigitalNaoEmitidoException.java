/*
 * Subtype of AssinaturaDigitalConnectionException with no members of its own.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception;

public class DocumentoDigitalNaoEmitidoException extends AssinaturaDigitalConnectionException {
}
