/*
 * Describes AtendimentoActionData as a MetaBean, exposing each of its eighteen properties as a
 * typed MetaField created from the property's class and exact name. The three constructors differ
 * only in what they pass to MetaBean: no parent, a parent, or a parent with an alias. A static
 * shared instance serves callers that need no parent.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.util.Date;

public class MAtendimentoActionData extends MetaBean<AtendimentoActionData> {
	/**
	 * Root instance with no parent, created once when the class loads and shared by every caller.
	 */
	public static final MAtendimentoActionData meta = new MAtendimentoActionData();

	/**
	 * Field names are plain strings that the compiler never checks against AtendimentoActionData,
	 * so adding or renaming a property there needs a matching line here with the same name and
	 * type.
	 */
	public final MetaField<Long> idAtendimento = createField(Long.class, "idAtendimento");

	public final MetaField<Long> idAgendado = createField(Long.class, "idAgendado");

	public final MetaField<Long> idResponsavelAtendimento = createField(Long.class, "idResponsavelAtendimento");

	public final MetaField<Long> idStatusAtendimento = createField(Long.class, "idStatusAtendimento");

	public final MetaField<Long> idStatusRevisaoAtendimento = createField(Long.class, "idStatusRevisaoAtendimento");

	public final MetaField<Long> idStatusAtendProf = createField(Long.class, "idStatusAtendProf");

	public final MetaField<Long> idLotacaoAtendimentoProf = createField(Long.class, "idLotacaoAtendimentoProf");

	public final MetaField<Long> idEstagioAtendimentoProf = createField(Long.class, "idEstagioAtendimentoProf");

	public final MetaField<Long> idTipoAtendimentoProfissional = createField(Long.class,
			"idTipoAtendimentoProfissional");

	public final MetaField<Long> idCidadaoNaLista = createField(Long.class, "idCidadaoNaLista");

	/**
	 * Boolean and Date fields pass the same wrapper and Date classes that the data class declares,
	 * keeping each MetaField's type equal to its property's type.
	 */
	public final MetaField<Boolean> registroTardio = createField(Boolean.class, "registroTardio");

	public final MetaField<Date> dataAtendimento = createField(Date.class, "dataAtendimento");

	public final MetaField<Boolean> hasEscutaInicial = createField(Boolean.class, "hasEscutaInicial");

	public final MetaField<Boolean> hasAtendProf = createField(Boolean.class, "hasAtendProf");

	public final MetaField<Boolean> tipoServicoVacina = createField(Boolean.class, "tipoServicoVacina");

	public final MetaField<Boolean> hasAtendDia = createField(Boolean.class, "hasAtendDia");

	public final MetaField<Boolean> hasObservacao = createField(Boolean.class, "hasObservacao");

	public final MetaField<Boolean> isResponsavelAtendObservacao = createField(Boolean.class,
			"isResponsavelAtendObservacao");

	public MAtendimentoActionData() {
		super(AtendimentoActionData.class);
	}

	/**
	 * Takes a parent MetaBean and passes it to the superclass together with
	 * AtendimentoActionData.class.
	 */
	public MAtendimentoActionData(MetaBean<?> parent) {
		super(parent, AtendimentoActionData.class);
	}

	public MAtendimentoActionData(MetaBean<?> parent, String alias) {
		super(parent, AtendimentoActionData.class, alias);
	}
}
