/*
 * Validates an individual-care submission before it is accepted, returning a Validator that
 * collects field errors. The appointment record is loaded by professional-appointment id, then the
 * logged-in access must own it and its status must allow editing or retification; these two checks
 * throw instead of adding errors. Pre-natal, problem, referral and observation context is then
 * derived from the input and the record. One of four type-specific validators is chosen, and the
 * smoking recommended-action validator always runs last. All validators write into the same errors
 * instance, which is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command.AtendimentoIndividualInputValidatorQuery
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoObservacaoStatus
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoObservacaoByAtendimentoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.command.AtendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.ProblemasCondicoesUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.service.ProblemasCondicoesService
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_ENCONTRADO
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_PERTENCE_LOTACAO
import br.ufsc.bridge.pec.backend.module.atendimento.util.SITUACAO_ATENDIMENTO_INVALIDA
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.EquipeLoadQuery
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.validator.AcaoRecomendadaTabagismoInputValidator
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException

import kotlin.jvm.JvmOverloads

import org.springframework.stereotype.Component

/**
 * Spring bean that dispatches to the type-specific validators and performs the checks they share.
 */
@Component
class AtendimentoIndividualInputValidator(
    private val atendimentoIndividualInputForAtendimentoIndividualValidator: AtendimentoIndividualInputForAtendimentoIndividualValidator,
    private val atendimentoIndividualInputForAtendimentoOdontoValidator: AtendimentoIndividualInputForAtendimentoOdontoValidator,
    private val atendimentoIndividualInputForAtendimentoProcedimentosValidator: AtendimentoIndividualInputForAtendimentoProcedimentosValidator,
    private val atendimentoIndividualInputForAtendimentoObservacaoValidator: AtendimentoIndividualInputForAtendimentoObservacaoValidator,
    private val atendimentoIndividualInputValidatorQuery: AtendimentoIndividualInputValidatorQuery,
    private val atendimentoObservacaoByAtendimentoIdQuery: AtendimentoObservacaoByAtendimentoIdQuery,
    private val atendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery: AtendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery,
    private val equipeLoadQuery: EquipeLoadQuery,
    private val preNatalService: PreNatalService,
    private val problemasCondicoesService: ProblemasCondicoesService,
    private val acaoRecomendadaTabagismoInputValidator: AcaoRecomendadaTabagismoInputValidator
) {

    /**
     * JvmOverloads lets Java callers omit the two trailing defaulted parameters. A caller can pass
     * its own errors Validator so that these results accumulate with earlier ones; otherwise a
     * fresh one is built from the input.
     */
    @JvmOverloads
    fun validate(
        input: AtendimentoIndividualInput,
        atendimentoProfissionalId: Long,
        principal: UserPrincipal,
        isRetificacao: Boolean = false,
        errors: Validator<AtendimentoIndividualInput> = Validator.of(input),
    ): Validator<AtendimentoIndividualInput> {
        // Busca todas as informações da query
        val infoAtendimento = atendimentoIndividualInputValidatorQuery.execute(atendimentoProfissionalId)
            ?: throw EntityNotFoundException(ATENDIMENTO_NAO_ENCONTRADO)

        // The CBO code is asserted non-null with !! further down, so a null here ends in a
        // NullPointerException rather than a validation error.
        val cboCodigo2002 = principal.getAcesso().getCboCodigo2002()
        // The list of problems missing from the problem list is computed from the record's
        // prontuario and the access CBO. This call runs before the ownership and status checks
        // below.
        val problemasObrigatoriosAdicionarLPC = problemasCondicoesService.getProblemasFaltantesLPC(
            infoAtendimento.prontuarioId,
            cboCodigo2002
        )

        // A retification is allowed for the appointment's lotacao, while a normal edit is allowed
        // only for its responsible. For example, if the access id is 10 and responsavelId is 12 on
        // a normal edit, HttpUnauthorized is thrown.
        val isAtendimentoPertenceLotacaoLogada = if (isRetificacao) {
            principal.getAcesso().getId() == infoAtendimento.lotacaoId
        } else {
            principal.getAcesso().getId() == infoAtendimento.responsavelId
        }
        if (!isAtendimentoPertenceLotacaoLogada) throw HttpUnauthorized(ATENDIMENTO_NAO_PERTENCE_LOTACAO)

        // A retification requires the professional status to be finalized. A normal edit requires
        // the appointment to be either in progress or in observation.
        val isSituacaoAtendimentoValida = when {
            isRetificacao -> infoAtendimento.statusAtendimentoProfissionalId == StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id
            else -> StatusAtendimentoDbEnum.EM_ATENDIMENTO == infoAtendimento.statusAtendimentoDbEnum || StatusAtendimentoDbEnum.EM_OBSERVACAO == infoAtendimento.statusAtendimentoDbEnum
        }
        if (!isSituacaoAtendimentoValida) throw HttpUnauthorized(SITUACAO_ATENDIMENTO_INVALIDA)

        // The citizen's age is measured at the appointment date, not today. The !! assertions
        // below throw if either date or the age comes back null.
        val dataAtendimentoLocalDate = DateUtils.asLocalDate(infoAtendimento.dataAtendimento)
        val dataNascimentoCidadaoLocalDate = DateUtils.asLocalDate(infoAtendimento.dataNascimentoCidadao)
        val idadeCidadaoEmAnos = DateUtils.getIdadeEmAnos(dataNascimentoCidadaoLocalDate, dataAtendimentoLocalDate)
        val preNatalValidatorStatus = preNatalService.computePreNatalValidatorStatus(
            input.id,
            input.avaliacao?.problemasCondicoesAvaliadas,
            input.problemasECondicoes,
            cboCodigo2002!!,
            infoAtendimento.prontuarioId,
        )
        // The team is loaded only through the access team id and may stay null; a null team passes
        // a null tipoEquipe to the suggestion check.
        val equipe = principal.getAcesso().getEquipeId() notNull {
            equipeLoadQuery.execute(principal.getAcesso().getEquipeId())
        }
        val problemaValidatorStatus = ProblemaValidatorStatus(
            dataAtendimentoLocalDate!!,
            dataNascimentoCidadaoLocalDate!!,
            idadeCidadaoEmAnos!!,
            infoAtendimento.isIdentidadeGeneroInformada,
            infoAtendimento.cidadaoSexo,
            problemasObrigatoriosAdicionarLPC,
            ProblemasCondicoesUtils.isTipoEquipeMostraSugestaoProblemas(equipe?.tipoEquipe)
        )
        // This is true only when the suspected-case notification list is non-null and non-empty.
        // It is passed only to the observation and the general validators.
        val hasNotificacaoCasoSuspeito = !input.finalizacao.fichaNotificacaoCasoSuspeito.isNullOrEmpty()
        // A referral exists if any shared-care item is a referral or either external referral list
        // is non-empty. A null plano makes all three terms false.
        val hasEncaminhamentoExterno = input.plano?.compartilhamentosCuidado?.any { it.isEncaminhamento } == true
            || !input.plano?.encaminhamentosExternosEspecializados.isNullOrEmpty()
            || !input.plano?.encaminhamentosExternos.isNullOrEmpty()
        // The observation lookup may return null, and the responsible lookup then receives a null
        // observation id.
        val atendimentoObservacao: AtendimentoObservacao? = atendimentoObservacaoByAtendimentoIdQuery.execute(input.id)
        val responsavelObservacao: AtendObservacaoResponsavel? = atendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery.execute(atendimentoObservacao?.id, principal.getAcesso().getId())
        // This status feeds only the general validator in the else branch.
        val atendimentoObservacaoStatus: AtendimentoObservacaoStatus = AtendimentoObservacaoStatus.from(responsavelObservacao, atendimentoObservacao, input.plano?.isObservacao)
        // Example: the logged-in access has a responsible record for the observation, but
        // atendeuComoResponsavel is false. The type is then forced to CONSULTA, so validation
        // takes the else branch even for an observation appointment.
        val shouldValidateAsConsulta = responsavelObservacao != null && !responsavelObservacao.atendeuComoResponsavel

        // The copy keeps infoAtendimento itself unchanged. The smoking validator at the end
        // therefore receives the record without the overridden validation type.
        val infoAtendimentoComDadosValidacao = infoAtendimento.copy(
            tipoAtendimentoProfissionalValidacao = if (shouldValidateAsConsulta) TipoAtendimentoProfissionalEnum.CONSULTA else TipoAtendimentoProfissionalEnum.getById(infoAtendimento.tipoAtendimentoProfissionalId)
        )
        when (infoAtendimentoComDadosValidacao.tipoAtendimentoProfissionalValidacao) {
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO -> {
                atendimentoIndividualInputForAtendimentoOdontoValidator.validate(
                    input,
                    principal,
                    infoAtendimentoComDadosValidacao,
                    preNatalValidatorStatus,
                    problemaValidatorStatus,
                    hasEncaminhamentoExterno,
                    atendimentoProfissionalId,
                    errors
                )
            }

            // On a retification, the procedures validator gets a null appointment id plus the
            // retification flag. It receives neither the referral flag nor the notification flag.
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS -> {
                atendimentoIndividualInputForAtendimentoProcedimentosValidator.validate(
                    input,
                    principal,
                    infoAtendimentoComDadosValidacao,
                    preNatalValidatorStatus,
                    problemaValidatorStatus,
                    if (!isRetificacao) atendimentoProfissionalId else null,
                    errors,
                    isRetificacao
                )
            }

            TipoAtendimentoProfissionalEnum.OBSERVACAO -> {
                atendimentoIndividualInputForAtendimentoObservacaoValidator.validate(
                    input,
                    principal,
                    infoAtendimentoComDadosValidacao,
                    preNatalValidatorStatus,
                    problemaValidatorStatus,
                    hasEncaminhamentoExterno,
                    hasNotificacaoCasoSuspeito,
                    atendimentoProfissionalId,
                    errors
                )
            }
            else -> {
                // Every other type, CONSULTA included, goes here. This is the only branch that
                // receives the observation status.
                atendimentoIndividualInputForAtendimentoIndividualValidator.validate(
                    input,
                    principal,
                    infoAtendimentoComDadosValidacao,
                    preNatalValidatorStatus,
                    problemaValidatorStatus,
                    hasEncaminhamentoExterno,
                    hasNotificacaoCasoSuspeito,
                    atendimentoObservacaoStatus,
                    atendimentoProfissionalId,
                    errors
                )
            }
        }
        // This runs after whichever branch was taken, with the age converted to Int. Its errors
        // join the same Validator.
        acaoRecomendadaTabagismoInputValidator.validate(
            input,
            infoAtendimento,
            idadeCidadaoEmAnos.toInt(),
            isRetificacao,
            errors
        )

        // The errors collected are returned rather than thrown, so the caller decides whether an
        // invalid input is rejected.
        return errors
    }
}
