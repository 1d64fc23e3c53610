/*
 * Checks an individual-care input by handing each optional section (antecedentes, subjetivo,
 * medicamentos to interrupt, lembretes, vaccination records) to its own validator, with all
 * results gathered in a single Validator. After the section checks, `validate` counts the distinct
 * dental procedures and passes that count, together with the clinical and administrative counts,
 * to `validateQuantidadeProcedimentos`. That method enforces a minimum and a maximum. Errors only
 * ever accumulate, and the same Validator instance is returned to the caller.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.validator.AntecedentesInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator.MedicamentoInterromperInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.validator.SubjetivoInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoDenteInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoProcedimentoOdontoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidoMoleInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosAplicadosInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator.RegistroVacinacaoInputValidator
import br.ufsc.bridge.pec.backend.module.lembrete.validator.LembreteSaveInputValidator
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadRegistrosAplicadosVacinacao
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator

import org.springframework.stereotype.Component

/**
 * Spring bean. Every section validator and the vaccination loader are injected through the
 * constructor.
 */
@Component
class AtendimentoIndividualInputCommonValidator(
    private val antecedentesInputValidator: AntecedentesInputValidator,
    private val subjetivoInputValidator: SubjetivoInputValidator,
    private val medicamentoInterromperInputValidator: MedicamentoInterromperInputValidator,
    private val lembreteSaveInputValidator: LembreteSaveInputValidator,
    private val registroVacinacaoInputValidator: RegistroVacinacaoInputValidator,
    private val loadRegistrosAplicadosVacinacao: LoadRegistrosAplicadosVacinacao,
) {

    /**
     * The caller may pass an existing Validator so these errors join its own. Otherwise a fresh
     * one is built from `input`. `atendimentoProfissionalEditId` is used only by the subjetivo
     * check.
     */
    fun validate(input: AtendimentoIndividualInput,
                 principal: UserPrincipal,
                 infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
                 atendimentoProfissionalEditId: Long?,
                 errors: Validator<AtendimentoIndividualInput> = Validator.of(input)
    ): Validator<AtendimentoIndividualInput> {
        // Stays 0 when the plan has no odontologia section, so only clinical and administrative
        // procedures count toward the limit of 20.
        var qtdProcedimentosOdontologicosDistintos = 0

        notNull(input.antecedentes) {
            // The antecedentes result is attached as a form error under the `antecedentes`
            // property. The citizen's birth date is converted to an Instant before the call.
            errors.formError(AtendimentoIndividualInput::antecedentes, antecedentesInputValidator.validate(
                antecedentes = it,
                dataAtendimento = infoAtendimento.dataAtendimento,
                dataNascimentoCidadao = DateUtils.asInstant(infoAtendimento.dataNascimentoCidadao),
                cidadaoSexo = infoAtendimento.cidadaoSexo,
                identidadeGeneroInformada = infoAtendimento.isIdentidadeGeneroInformada,
                cboCodigo2002 = principal.acesso.cboCodigo2002,
                prontuarioId = infoAtendimento.prontuarioId
            ))
        }

        notNull(input.subjetivo) {
            errors.formError(AtendimentoIndividualInput::subjetivo, subjetivoInputValidator.validate(it, atendimentoProfissionalEditId))
        }

        notNull(input.medicamentoInterromper) {
            // Each medicamento is validated with the per-element error handle that `forEach`
            // supplies for it.
            errors.forEach(AtendimentoIndividualInput::medicamentoInterromper) { medicamento, error -> medicamentoInterromperInputValidator.validate(medicamento, error) }
        }

        notNull(input.lembretes) {
            // Reminders are checked against the profissionalId of the logged-in user.
            errors.forEach(AtendimentoIndividualInput::lembretes) { lembrete, error -> lembreteSaveInputValidator.validate(lembrete, principal.usuario.profissionalId, error) }
        }

        input.registrosVacinacao.isNotEmpty {
            // A single form-level error is added no matter how many records are not previous ones.
            // Per-record validation still runs afterwards.
            if (it.any { registro -> !registro.isRegistroAnterior }) {
                errors.error("Apenas registros anteriores podem ser registrados através do acompanhamento vacinal.")
            }
            // Applied records are loaded once per citizen and shared by every record's check, so
            // the load does not repeat for each item.
            val registrosAplicados = loadRegistrosAplicadosVacinacao.execute(
                RegistrosAplicadosInput(infoAtendimento.prontuarioId, infoAtendimento.cidadaoId, infoAtendimento.cidadaoCpf)
            )
            errors.forEach(AtendimentoIndividualInput::registrosVacinacao) { registroVacinacao, error ->
                registroVacinacaoInputValidator.validateRegistroAnterior(registroVacinacao, error, DateUtils.asLocalDate(infoAtendimento.dataAtendimento), DateUtils.asLocalDate(infoAtendimento.dataNascimentoCidadao), principal.acesso.unidadeSaudeId, infoAtendimento.cidadaoCpf ?: infoAtendimento.cidadaoCns, registrosAplicados)
            }
        }

        notNull(input.plano?.odontologia) {
            // The odontologia lists are read again through safe calls, and any null list counts as
            // empty.
            qtdProcedimentosOdontologicosDistintos = somarQtdProcedimentosOdontologicosDistintos(
                input.plano?.odontologia?.evolucoesDente,
                input.plano?.odontologia?.evolucoesProcedimentoOdonto,
                input.plano?.odontologia?.periodontia?.evolucoes,
                input.plano?.odontologia?.tecidosMoles
            )

        }

        // A missing plan or a null procedure list counts as zero.
        val qtdProcedimentosClinicos = input.plano?.procedimentos?.size ?: 0
        val qtdProcedimentosAdministrativos = input.finalizacao.procedimentosAdministrativos?.size ?: 0
        validateQuantidadeProcedimentos(
            errors,
            qtdProcedimentosClinicos,
            qtdProcedimentosAdministrativos,
            qtdProcedimentosOdontologicosDistintos,
            infoAtendimento.tipoAtendimentoProfissionalValidacao
        )

        return errors
    }

    companion object {
        /**
         * Care types exempt from the minimum-procedure rule. The maximum of 20 still applies to
         * them.
         */
        private val TIPOS_ATENDIMENTO_PROFISSIONAL_SEM_VALIDACAO_MINIMA_PROCEDIMENTOS =
            listOf(TipoAtendimentoProfissionalEnum.OBSERVACAO, TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS)
    }

    internal fun validateQuantidadeProcedimentos(
        errors: Validator<AtendimentoIndividualInput>,
        qtdProcedimentosClinicos: Int,
        qtdProcedimentosAdministrativos: Int,
        qtdProcedimentosOdontologicosDistintos: Int,
        tipoAtendimento: TipoAtendimentoProfissionalEnum?,
    ) {
        // A null type is not in the exempt list, so the minimum is enforced for it.
        val shouldValidateQuantidadeMinimaProcedimentos = tipoAtendimento !in TIPOS_ATENDIMENTO_PROFISSIONAL_SEM_VALIDACAO_MINIMA_PROCEDIMENTOS
        val qtdTotalProcedsClinicosEAdms = qtdProcedimentosClinicos + qtdProcedimentosAdministrativos

        // Dental procedures do not satisfy the minimum. For example, 0 clinical, 0 administrative
        // and 3 dental procedures with a null type still produce this error.
        if (shouldValidateQuantidadeMinimaProcedimentos && qtdTotalProcedsClinicosEAdms < 1)
            errors.error("É necessário registrar pelo menos um procedimento, no Plano ou na Finalização do atendimento.")

        // The limit includes dental procedures. For example, 15 + 3 + 3 = 21 fails, while exactly
        // 20 passes.
        if ((qtdTotalProcedsClinicosEAdms + qtdProcedimentosOdontologicosDistintos) > 20)
            errors.error("O número máximo de procedimentos em um atendimento é 20.")
    }

    //  Uma mesma CDS pode ter vários dentes/TM/periodontias distintas registradas. Não confundir numeração com
    //  quantidades registradas em cada dente/TM/periodontia.
    internal fun somarQtdProcedimentosOdontologicosDistintos(
        evolucoesDente: List<EvolucaoDenteInput>?,
        evolucoesProcedimentoOdonto: List<EvolucaoProcedimentoOdontoInput>?,
        evolucoesPeriodontia: List<EvolucaoProcedimentoOdontoInput>?,
        tecidosMoles: List<TecidoMoleInput>?,
    ): Int {
        // The set dedups by `equals`, so the same procedure recorded on several teeth counts once.
        // For example, procedure A on two teeth plus procedure B on a soft tissue gives 2.
        val allProcedsOdonto = mutableSetOf<Any?>()

        evolucoesDente.orEmpty().flatMap { it.procedimentos }.isNotEmpty { allProcedsOdonto.addAll(it) }
        evolucoesProcedimentoOdonto.orEmpty().flatMap { it.procedimentos }.isNotEmpty { allProcedsOdonto.addAll(it) }
        evolucoesPeriodontia.orEmpty().flatMap { it.procedimentos }.isNotEmpty { allProcedsOdonto.addAll(it) }
        tecidosMoles.orEmpty().flatMap { it.procedimentos }.isNotEmpty { allProcedsOdonto.addAll(it) }

        // The result is the number of distinct procedures across all four sources, not the total
        // number of registrations.
        return allProcedsOdonto.size
    }

}
