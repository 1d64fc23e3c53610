/*
 * Signals that removing a professional was refused, reported as a bad request through
 * HttpBadRequest.
 */
package br.ufsc.bridge.pec.backend.module.profissional.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class ProfissionalRemoveException extends HttpBadRequest {
  public ProfissionalRemoveException(String message) {
    super(message);
  }
}
