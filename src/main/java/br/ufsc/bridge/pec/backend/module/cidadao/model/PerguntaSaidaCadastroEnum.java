/*
 * Fixed set of two answers, each pairing a Long id, exposed through EnumId, with display text. The
 * ids run 136 then 135, so declaration order does not follow id order.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum PerguntaSaidaCadastroEnum implements EnumDescription, EnumId<Long> {

  SAIDA_CIDADAO_MUDANCA_TERRITORIO(136L, "Mudança de território"),
  SAIDA_CIDADAO_OBITO(135L, "Óbito");

  /**
   * Set only by the constructor and never reassigned afterwards.
   */
  private Long id;
  private String descricao;

  @Override
  public Long getId() {
    return id;
  }

  public String getDescricao() {
    return descricao;
  }

  PerguntaSaidaCadastroEnum(final Long id, final String descricao) {

    this.id = id;
    this.descricao = descricao;
  }
}
