package br.ufsc.bridge.pec.backend.app.systemversion.exception;

/**
 * Exceção de versão do sistema que se propaga.
 */
public class SystemVersionRuntimeException extends RuntimeException {

  /**
   * Construtor simples
   *
   * @param message mensagem de descrição do erro.
   */
  public SystemVersionRuntimeException(String message) {
    // Unchecked, so it propagates from the version checks without any throws declaration.
    super(message);
  }

  /**
   * Construtor que repassa a causa do erro.
   *
   * @param message mensagem de descrição do erro.
   * @param cause   Exceção que causou o erro.
   */
  public SystemVersionRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

}
