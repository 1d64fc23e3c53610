/*
 * Gives typed MetaField handles for the five properties of TransmissaoRecebimentoCnesDto, each
 * with the property's Java type and name. The static meta is built without a parent, and the
 * parent and alias constructors nest the same fields under another bean.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MTransmissaoRecebimentoCnesDto extends MetaBean<TransmissaoRecebimentoCnesDto> {

	public static final MTransmissaoRecebimentoCnesDto meta = new MTransmissaoRecebimentoCnesDto();
	
	public final MetaField<String> numCnes = createField(String.class, "numCnes");
	/**
	 * Month and year stay separate Integer fields, as in the DTO, so callers filter on each one
	 * apart.
	 */
	public final MetaField<Integer> mesRecebimento = createField(Integer.class, "mesRecebimento");
	public final MetaField<Integer> anoRecebimento = createField(Integer.class, "anoRecebimento");
	public final MetaField<Long> fichasRecebidas = createField(Long.class, "fichasRecebidas");
	public final MetaField<String> estabelecimentoOrigem = createField(String.class, "estabelecimentoOrigem");
	
	public MTransmissaoRecebimentoCnesDto() {
		super(TransmissaoRecebimentoCnesDto.class);
	}
	
	public MTransmissaoRecebimentoCnesDto(MetaBean<?> parent) {
		super(parent, TransmissaoRecebimentoCnesDto.class);
	}
	
	public MTransmissaoRecebimentoCnesDto(MetaBean<?> parent, String alias) {
		super(parent, TransmissaoRecebimentoCnesDto.class, alias);
	}
}
