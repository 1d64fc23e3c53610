/*
 * Saves the home-care admission record of a citizen from form input and returns it. When the input
 * has an id, the existing record is loaded and overwritten. Otherwise a new record takes the team
 * of the user's current access. After the fields are copied, condutaDesfecho decides what else
 * happens: death stores the death data and cancels the citizen's future appointments, any other
 * outcome except permanence cancels future home-care appointments of the record group, and
 * permanence keeps them. The citizen's responsible person, caregiver and death data are then
 * updated and persisted before the record itself.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum;
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.module.ad.model.AtencaoDomiciliarCidadaoInput;
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoCancelarById;
import br.ufsc.bridge.pec.backend.module.cidadao.command.AgendamentosFuturosCidadaoCancelar;
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarDestino;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarModalidade;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarOrigem;
import br.ufsc.bridge.pec.model.ad.CdsTipoCuidador;
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado;
import br.ufsc.bridge.pec.model.agenda.q4.QSituacaoAgendamento;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.common.EnumId;
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum;
import br.ufsc.bridge.pec.model.origem.q4.QOrigem;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtencaoDomiciliarCidadaoSave {

	private final DAO dao;

	private final ProntuarioService prontuarioService;

	/**
	 * Cancels a citizen's future appointments from a given date with a justification; here it is
	 * used only for the death outcome.
	 */
	private final AgendamentosFuturosCidadaoCancelar agendamentosFuturosCidadaoCancelar;

	/**
	 * Cancels appointments by id; here it is used for outcomes other than death and permanence.
	 */
	private final AgendamentoCancelarById agendamentoCancelarById;

	/**
	 * A null input id means a new record. The returned entity has coUnicoAdCidadao set to its own
	 * id.
	 */
	public AtencaoDomiciliarCidadao execute(AtencaoDomiciliarCidadaoInput input, UserPrincipal userPrincipal) {
		AtencaoDomiciliarCidadao atencaoDomiciliarCidadao = new AtencaoDomiciliarCidadao();

		if (input.getId() != null) {
			// Existing records keep their team; only new ones take the team from the logged-in
			// access.
			atencaoDomiciliarCidadao = dao.find(AtencaoDomiciliarCidadao.class, input.getId());
		} else {
			atencaoDomiciliarCidadao.setEquipe(getReference(Equipe.class, userPrincipal.getAcesso().getEquipeId()));
		}

		// Loads or creates the citizen's medical record. excluirAgendamentos and
		// cancelarAgendamentos later read this medical record and its citizen, so it must be set
		// before they run.
		atencaoDomiciliarCidadao.setProntuario(prontuarioService.loadOrCreateProntuarioByIdCidadao(input.getCidadaoId()));
		atencaoDomiciliarCidadao.setDataAdmissao(DateUtils.asDate(input.getDataAdmissao()));
		// The helper getReference returns null for a null enum, so an empty field clears the
		// association instead of failing.
		atencaoDomiciliarCidadao.setModalidade(getReference(AtencaoDomiciliarModalidade.class, input.getModalidade()));
		atencaoDomiciliarCidadao.setOrigem(getReference(AtencaoDomiciliarOrigem.class, input.getProcedencia()));
		atencaoDomiciliarCidadao.setEspecificacaoOrigem(input.getProcedenciaEspecificacao());
		atencaoDomiciliarCidadao.setCid10Principal(dao.getReference(Cid10.class, input.getCid10PrincipalId()));
		atencaoDomiciliarCidadao.setCid10CausasAssociadas(getReference(Cid10.class, input.getCid10Secundario1Id()));
		atencaoDomiciliarCidadao.setCid10Secundario2(getReference(Cid10.class, input.getCid10Secundario2Id()));
		atencaoDomiciliarCidadao.setDestino(getReference(AtencaoDomiciliarDestino.class, input.getCondutaDesfecho()));
		atencaoDomiciliarCidadao.setDataSaida(DateUtils.asDate(input.getDataSaida()));

		// Every save, new or edited, marks the record as not yet synchronized.
		atencaoDomiciliarCidadao.setCidadaoSincronizado(false);

		// Death outcome. The death date is stored before cancelling because cancelarAgendamentos
		// reads it back from the record as the date to cancel from.
		if (!CondutaDesfechoDbEnum.PERMANENCIA.equals(input.getCondutaDesfecho()) && CondutaDesfechoDbEnum.OBITO.equals(input.getCondutaDesfecho())) {
			atencaoDomiciliarCidadao.setDataRegistroObito(DateUtils.asDate(input.getDataObito()));
			atencaoDomiciliarCidadao.setNumeroDocumentoObito(input.getNumeroDO());

			cancelarAgendamentos(atencaoDomiciliarCidadao, userPrincipal);
		} else if (!CondutaDesfechoDbEnum.PERMANENCIA.equals(input.getCondutaDesfecho())) {
			// Any other outcome except permanence cancels only future home-care appointments that
			// are still in AGENDADO state.
			excluirAgendamentos(atencaoDomiciliarCidadao);
		}

		if (!CondutaDesfechoDbEnum.PERMANENCIA.equals(input.getCondutaDesfecho())) {
			// Only permanence keeps a next-visit date; every other outcome clears it.
			atencaoDomiciliarCidadao.setDataProximaVisita(null);//apaga a data da proxima visita
		}

		// The link to another record is kept only when the modality is POS_OBITO and an id was
		// sent. Every other case clears it, so changing the modality away from POS_OBITO removes
		// an old link.
		if (input.getCidadaoAdEmObitoId() != null && AtencaoDomiciliarModalidadeDbEnum.POS_OBITO.equals(input.getModalidade())) {
			atencaoDomiciliarCidadao.setCoUnicoAdCidadaoObito(input.getCidadaoAdEmObitoId());
		} else {
			atencaoDomiciliarCidadao.setCoUnicoAdCidadaoObito(null);
		}

		// Runs on every save, so the responsible and caregiver fields are overwritten each time,
		// null inputs included.
		updateCidadao(input);

		dao.persist(atencaoDomiciliarCidadao);

		// Copies the id, read after persist, so the record's coUnicoAdCidadao equals its own id.
		// AtendimentosProfissionalIdAtencaoDomiciliarCidadao looks up care records by this value.
		atencaoDomiciliarCidadao.setCoUnicoAdCidadao(atencaoDomiciliarCidadao.getId());

		return atencaoDomiciliarCidadao;
	}

	/**
	 * Finds appointments of every medical record whose group master is this record's medical
	 * record, keeping those with home-care origin, still AGENDADO and starting later than now, and
	 * cancels them by id.
	 */
	private void excluirAgendamentos(AtencaoDomiciliarCidadao atencaoDomiciliarCidadao) {

		// agendamentos futuros de AD de todos os prontuarios do mesmo grupo
		QProntuario prontuarioMaster = new QProntuario("prontuarioMaster");

		// prontuarioMaster is a second alias of the medical record entity, so one query can join
		// each appointment's medical record to its group master. horarioInicial must be strictly
		// after the current time, so appointments already started are left alone.
		List<Long> idList = dao
				.queryFactory()
				.select(QAgendado.agendado.id)
				.from(QAgendado.agendado)
				.join(QAgendado.agendado.origem(), QOrigem.origem)
				.join(QAgendado.agendado.situacaoAgendamento(), QSituacaoAgendamento.situacaoAgendamento)
				.join(QProntuario.prontuario)
				.on(QAgendado.agendado.prontuario().id.eq(QProntuario.prontuario.id))
				.join(QProntuario.prontuario.prontuarioGrupo(), prontuarioMaster)
				.where(prontuarioMaster.id.eq(atencaoDomiciliarCidadao.getProntuario().getId())
						.and(QAgendado.agendado.horarioInicial.after(new Date()))
						.and(QOrigem.origem.identificador.eq(OrigemDbEnum.ATENCAO_DOMICILIAR))
						.and(QSituacaoAgendamento.situacaoAgendamento.situacaoAgendamentoEnum.eq(SituacaoAgendamentoEnum.AGENDADO))).fetch();

		// The ids go into a set, which drops duplicates; an empty result still calls the command,
		// with an empty set.
		agendamentoCancelarById.execute(new HashSet(idList));
	}

	/**
	 * Cancels every future appointment of the citizen from the death date, passing the current
	 * access id, the user id and the automatic death justification.
	 */
	private void cancelarAgendamentos(AtencaoDomiciliarCidadao atencaoDomiciliarCidadao, UserPrincipal userPrincipal) {
		Cidadao cidadao = atencaoDomiciliarCidadao.getProntuario().getCidadao();
		agendamentosFuturosCidadaoCancelar.execute(userPrincipal.getAcesso().getId(), userPrincipal.getUsuario().getId(), cidadao.getId(), DateUtils.asLocalDate(atencaoDomiciliarCidadao.getDataRegistroObito()),
				JustificativaCancelamentoOption.JUSTIFICATIVA_AUTOMATICA_OBITO);
	}

	/**
	 * Takes a reference to the citizen by input id and overwrites the responsible and caregiver
	 * data. Only a death outcome touches the death fields, and other outcomes never reset them.
	 */
	private void updateCidadao(AtencaoDomiciliarCidadaoInput input) {
		Cidadao cidadao = dao.getReference(Cidadao.class, input.getCidadaoId());
		setCidadaoResponsavel(input, cidadao);
		setCidadaoCuidador(input, cidadao);

		if (CondutaDesfechoDbEnum.OBITO.equals(input.getCondutaDesfecho())) {
			cidadao.setFaleceu(true);//marca o cidadao como falecido
			cidadao.setNumeroDocumentoObito(input.getNumeroDO());
			cidadao.setDataObito(DateUtils.asDate(input.getDataObito()));
		}

		dao.persist(cidadao);
	}

	/**
	 * Both document numbers are cleared first, so switching from CPF to CNS leaves no old value
	 * behind.
	 */
	private void setCidadaoResponsavel(AtencaoDomiciliarCidadaoInput input, Cidadao cidadao) {
		cidadao.setNomeResponsavel(input.getNomeResponsavel());
		cidadao.setDtNascimentoResponsavel(DateUtils.asDate(input.getDataNascimentoResponsavel()));

		cidadao.setNuCNSResponsavel(null);
		cidadao.setNuCpfResponsavel(null);

		// mais de 11 caracteres indica CNS, senao CPF
		if (StringUtils.length(input.getCpfCnsResponsavel()) > 11) {
			// A 15-digit value fills the CNS field and an 11-digit one fills the CPF field.
			// StringUtils.length gives 0 for null, so a null goes to the CPF branch and both
			// fields stay null.
			cidadao.setNuCNSResponsavel(input.getCpfCnsResponsavel());
		} else {
			cidadao.setNuCpfResponsavel(input.getCpfCnsResponsavel());
		}
	}

	private void setCidadaoCuidador(AtencaoDomiciliarCidadaoInput input, Cidadao cidadao) {
		cidadao.setNaoPossuiCuidador(input.getNaoPossuiCuidador());
		cidadao.setNomeCuidador(input.getNomeCuidador());
		cidadao.setDtNascimentoCuidador(DateUtils.asDate(input.getDataNascimentoCuidador()));

		cidadao.setNuCNSCuidador(null);
		cidadao.setNuCpfCuidador(null);

		// Same length rule as for the responsible person: more than 11 characters is stored as
		// CNS.
		if (StringUtils.length(input.getCpfCnsCuidador()) > 11) {
			cidadao.setNuCNSCuidador(input.getCpfCnsCuidador());
		} else {
			cidadao.setNuCpfCuidador(input.getCpfCnsCuidador());
		}

		// relacaoCidadaoCuidador is an enum id; null clears the caregiver type.
		cidadao.setTipoCuidador(getReference(CdsTipoCuidador.class, input.getRelacaoCidadaoCuidador()));
	}

	/**
	 * A null id gives null instead of a reference, so optional associations can be cleared.
	 */
	private <E> E getReference(Class<E> clazz, Long id) {
		return id != null ? dao.getReference(clazz, id) : null;
	}

	/**
	 * Assumes the enum's id is a Long; any other id type makes the cast throw.
	 */
	private <E> E getReference(Class<E> clazz, EnumId enumId) {
		return enumId != null ? getReference(clazz, (Long) enumId.getId()) : null;
	}
}
