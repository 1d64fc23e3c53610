/*
 * Metadata companion for LotacaoEquipeCboUbsDto, in which each MetaField refers to a DTO property
 * by its string name, so the names must match the DTO field names exactly. The shared instance is
 * held in meta, and the other constructors nest it under a parent bean, optionally with an alias.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MLotacaoEquipeCboUbsDto extends MetaBean<LotacaoEquipeCboUbsDto> {

	public static final MLotacaoEquipeCboUbsDto meta = new MLotacaoEquipeCboUbsDto();

	public final MetaField<String> equipeIne = createField(String.class, "equipeIne");
	public final MetaField<String> ubsNome = createField(String.class, "ubsNome");
	public final MetaField<String> cboNome = createField(String.class, "cboNome");

	public MLotacaoEquipeCboUbsDto() {
		super(LotacaoEquipeCboUbsDto.class);
	}

	public MLotacaoEquipeCboUbsDto(MetaBean<?> parent) {
		super(parent, LotacaoEquipeCboUbsDto.class);
	}

	public MLotacaoEquipeCboUbsDto(MetaBean<?> parent, String alias) {
		super(parent, LotacaoEquipeCboUbsDto.class, alias);
	}

}
