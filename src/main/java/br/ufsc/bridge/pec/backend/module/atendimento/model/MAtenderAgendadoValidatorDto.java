/*
 * Describes AtenderAgendadoValidatorDto's properties as typed MetaField objects, one per field,
 * each built by MetaBean.createField from the property's class and its name.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;

import java.util.Date;

public class MAtenderAgendadoValidatorDto extends MetaBean<AtenderAgendadoValidatorDto> {
	/**
	 * Shared root instance built with the no-argument constructor, so callers can reuse it instead
	 * of creating their own.
	 */
	public static final MAtenderAgendadoValidatorDto meta = new MAtenderAgendadoValidatorDto();

	/**
	 * Each name string equals the DTO field of the same name, so renaming that field needs the
	 * same change here.
	 */
	public final MetaField<SituacaoAgendamentoEnum> situacaoAgendado = createField(SituacaoAgendamentoEnum.class,
			"situacaoAgendado");

	public final MetaField<Boolean> isForaUbs = createField(Boolean.class, "isForaUbs");

	public final MetaField<Long> idUbsLotacaoAgendada = createField(Long.class, "idUbsLotacaoAgendada");

	public final MetaField<Long> idCidadao = createField(Long.class, "idCidadao");

	public final MetaField<Date> dataAgendamento = createField(Date.class, "dataAgendamento");

	public final MetaField<Long> atendimentoId = createField(Long.class, "atendimentoId");

	public MAtenderAgendadoValidatorDto() {
		super(AtenderAgendadoValidatorDto.class);
	}

	/**
	 * Takes a parent MetaBean and hands it to the superclass with the described class; the next
	 * constructor also passes an alias string.
	 */
	public MAtenderAgendadoValidatorDto(MetaBean<?> parent) {
		super(parent, AtenderAgendadoValidatorDto.class);
	}

	public MAtenderAgendadoValidatorDto(MetaBean<?> parent, String alias) {
		super(parent, AtenderAgendadoValidatorDto.class, alias);
	}
}
