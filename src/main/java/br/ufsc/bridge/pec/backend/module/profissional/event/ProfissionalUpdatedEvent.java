/*
 * Carries an updated professional's CPF and CNS, converted from text to numbers, for listeners to
 * compare by value.
 */
package br.ufsc.bridge.pec.backend.module.profissional.event;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class ProfissionalUpdatedEvent {
  private final Long cpf;
  private final Long cns;

  public ProfissionalUpdatedEvent(String cpf, String cns) {
    // Long.parseLong drops leading zeros ("0123" becomes 123) and throws NumberFormatException on
    // non-digit text; null stays null.
    this.cpf = cpf != null ? Long.parseLong(cpf) : null;
    this.cns = cns != null ? Long.parseLong(cns) : null;
  }
}
