/*
 * Describes PerfilItemDto's id and nome as typed MetaField objects built by createField, with one
 * shared static instance for callers that need no parent or alias.
 */
package br.ufsc.bridge.pec.backend.module.perfil.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MPerfilItemDto extends MetaBean<PerfilItemDto> {

	public static final MPerfilItemDto meta = new MPerfilItemDto();



	public final MetaField<Long> id = createField(Long.class, "id");
	public final MetaField<String> nome = createField(String.class, "nome");

	public MPerfilItemDto() {
		super(PerfilItemDto.class);
	}

	/**
	 * These constructors pass a parent MetaBean, and optionally an alias, through to MetaBean.
	 */
	public MPerfilItemDto(MetaBean<?> metaBean) {
		super(metaBean, PerfilItemDto.class);
	}

	public MPerfilItemDto(MetaBean<?> metaBean, String alias) {
		super(metaBean, PerfilItemDto.class, alias);
	}



}
