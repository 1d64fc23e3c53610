/*
 * Describes TransmissaoRecebimentoCnesDetailItem as typed MetaField handles, each pairing a
 * property's Java type with its name. The static meta is the root instance, and the other
 * constructors nest one under a parent bean with an optional alias.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MTransmissaoRecebimentoCnesDetailItem extends MetaBean<TransmissaoRecebimentoCnesDetailItem> {

	public static final MTransmissaoRecebimentoCnesDetailItem meta = new MTransmissaoRecebimentoCnesDetailItem();
	
	/**
	 * Name strings must equal the item's property names. Java runs these initialisers after super
	 * returns, so the bean class is already set.
	 */
	public final MetaField<String> nomeEstabelecimento = createField(String.class, "nomeEstabelecimento");
	public final MetaField<String> tipoFicha = createField(String.class, "tipoFicha");
	public final MetaField<Long> quantidade = createField(Long.class, "quantidade");
	
	public MTransmissaoRecebimentoCnesDetailItem() {
		super(TransmissaoRecebimentoCnesDetailItem.class);
	}
	
	public MTransmissaoRecebimentoCnesDetailItem(MetaBean<?> parent) {
		super(parent, TransmissaoRecebimentoCnesDetailItem.class);
	}
	
	public MTransmissaoRecebimentoCnesDetailItem(MetaBean<?> parent, String alias) {
		super(parent, TransmissaoRecebimentoCnesDetailItem.class, alias);
	}
}
