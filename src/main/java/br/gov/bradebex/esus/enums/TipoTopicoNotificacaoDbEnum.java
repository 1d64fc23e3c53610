/*
 * Two fixed values, each pairing a Long id with a display label; getById maps a stored id back to
 * its constant.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum TipoTopicoNotificacaoDbEnum implements EnumId<Long>, EnumDescription {

	REGULACAO_ASSISTENCIAL(1L, "Regulação assistencial"),
	CUIDADO_COMPARTILHADO(2L, "Cuidado compartilhado");

	private final Long id;
	private final String descricao;

	TipoTopicoNotificacaoDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Scans values() in order and compares with equals, so 2L finds CUIDADO_COMPARTILHADO, while a
	 * null id or an unknown one such as 3L returns null rather than throwing.
	 */
	public static TipoTopicoNotificacaoDbEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (TipoTopicoNotificacaoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
