/*
 * Metadata companion for HorusFormDto in which each MetaField names one DTO property by a string,
 * so those strings must match the field names in HorusFormDto. The shared meta instance serves
 * root use, while the parent and alias constructors nest this bean under another MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.horus.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

public class MHorusFormDto extends MetaBean<HorusFormDto> {

	public static final MHorusFormDto meta = new MHorusFormDto();
	
	public final MetaField<UnidadeSaude> unidadeSaude = this.createField(UnidadeSaude.class, "unidadeSaude"); 
	public final MetaField<Boolean> unidadePadrao = this.createField(Boolean.class, "unidadePadrao"); 
	
	public MHorusFormDto() {
		super(HorusFormDto.class);
	}
	
	public MHorusFormDto(MetaBean<?> parent) {
		super((MetaBean)parent, HorusFormDto.class);
	}
	
	public MHorusFormDto(MetaBean<?> parent, String alias) {
		super((MetaBean)parent, HorusFormDto.class, alias);
	}
	
}
