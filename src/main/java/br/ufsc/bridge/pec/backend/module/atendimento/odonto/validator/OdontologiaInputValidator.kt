/*
 * Validates a dental-care form input and collects all errors in one Validator, which validate
 * returns. validate first rejects inactive procedures by looking up every procedure id through
 * ProcedimentoService. When a total denture flag is set, it then rejects tooth situations other
 * than NENHUM on that arch's teeth. Each evolution list (teeth, other parts, periodontics, soft
 * tissue) is checked for repeated and excess procedures by validateProcedimentosMaxAmount, and is
 * handed to its own injected validator only if errors.isValid still holds. All steps write to the
 * same errors, so an earlier failure can skip later delegated validation.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.validator

import br.gov.bradebex.esus.enums.TipoParteBucalEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoCoroaEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoFaceEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoRaizEnum
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.OdontologiaInput
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoDenteInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoProcedimentoOdontoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.validator.EvolucaoDenteInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.validator.EvolucaoOutroInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.validator.PeriodontiaInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.validator.TecidoMoleInputValidator
import br.ufsc.bridge.pec.backend.module.procedimento.service.ProcedimentoService
import br.ufsc.bridge.pec.backend.module.procedimento.validator.msgProcedimentoInativo
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError

import java.time.LocalDate
import java.util.AbstractMap.SimpleEntry

import kotlin.reflect.KProperty

import org.springframework.stereotype.Component

/**
 * Holds no per-call state: the id sets and type list below are fixed, and every error goes into
 * the Validator created in validate.
 */
@Component
class OdontologiaInputValidator(
    private val evolucaoOutroInputValidator: EvolucaoOutroInputValidator,
    private val evolucaoDenteInputValidator: EvolucaoDenteInputValidator,
    private val periodontiaInputValidator: PeriodontiaInputValidator,
    private val tecidoMoleInputValidator: TecidoMoleInputValidator,
    private val procedimentoService: ProcedimentoService,
) {

    // IDs de parte bucal dos dentes de cada arcada
    private val idDentesArcadaSuperior : Set<Long> = (8L..23L).union(40L..49L)
    /**
     * An id in neither set is never checked by the total denture rules, whatever situations it
     * carries.
     */
    private val idDentesArcadaInferior : Set<Long> = (24L..39L).union(50L..59L)

    /**
     * Part types accepted in evolucoesProcedimentoOdonto; an entry with any other type gets a
     * "Parte bucal inválida" field error.
     */
    private val parteBucalOutros = listOf(
        TipoParteBucalEnum.ARCADA,
        TipoParteBucalEnum.OUTRO,
        TipoParteBucalEnum.SUPRANUMERARIO,
    )

    /**
     * dataNascimento and dataAtendimento are only passed on to the delegated validators; the
     * result gathers errors from every section below.
     */
    fun validate(
        input: OdontologiaInput,
        dataNascimento: LocalDate,
        dataAtendimento: LocalDate,
    ): Validator<OdontologiaInput> {
        val errors = Validator.of(input)

        // Runs first, whatever the flags or lists hold, so inactive procedures are reported even
        // when later delegated checks are skipped.
        validateProcedimentosInativos(errors, input)

        // A total denture on an arch means no tooth of that arch may record a root, face or crown
        // situation other than NENHUM.
        isTrue(input.proteseTotalSuperior){
            checkErrorsInProteseTotal(errors, input.evolucoesDente, idDentesArcadaSuperior)
        }
        isTrue(input.proteseTotalInferior){
            checkErrorsInProteseTotal(errors, input.evolucoesDente, idDentesArcadaInferior)
        }

        // Each parteBucal id may appear only once among tooth evolutions; procedures are then
        // counted against the DENTE type limit.
        isNotEmpty(input.evolucoesDente){ evo ->
            errors.check(
                OdontologiaInput::evolucoesDente,
                PecRules.noDuplicates { it.parteBucal.id }
            )

            validateProcedimentosMaxAmount(
                errors,
                OdontologiaInput::evolucoesDente,
                evo,
                { ParteBucalEnum.getById(it.key).tipoParteBucal == TipoParteBucalEnum.DENTE },
                TipoParteBucalEnum.DENTE
            )

            // Reads the shared errors, so a denture, inactive-procedure or count error from this
            // call skips per-tooth validation.
            if(errors.isValid){
                errors.forEach(OdontologiaInput::evolucoesDente) { evolucao, error ->
                    evolucaoDenteInputValidator.validate(evolucao, dataNascimento, error)
                }
            }
        }

        // The filter keeps only OUTRO parts, so ARCADA entries are checked for repeats but not
        // counted, and supranumerary entries never reach the counted list.
        isNotEmpty(input.evolucoesProcedimentoOdonto){ evo ->
            validateProcedimentosMaxAmount(
                errors,
                OdontologiaInput::evolucoesProcedimentoOdonto,
                evo,
                { ParteBucalEnum.getById(it.key).tipoParteBucal == TipoParteBucalEnum.OUTRO },
                TipoParteBucalEnum.OUTRO
            )

            if(errors.isValid){
                errors.forEach(OdontologiaInput::evolucoesProcedimentoOdonto) { evolucao, error ->
                    isFalse(parteBucalOutros.contains(evolucao.parteBucal.tipoParteBucal)) {
                        error.fieldError(EvolucaoProcedimentoOdontoInput::parteBucal, "Parte bucal inválida")
                    }
                    evolucaoOutroInputValidator.validate(evolucao, dataNascimento, dataAtendimento, error)
                }
            }
        }

        // Counting only happens when periodontia has evolucoes; the block itself runs whenever
        // periodontia is present.
        notNull(input.periodontia) {
            notNull(it.evolucoes){ evo ->
                validateProcedimentosMaxAmount(
                    errors,
                    OdontologiaInput::periodontia,
                    evo,
                    { ParteBucalEnum.getById(it.key).tipoParteBucal == TipoParteBucalEnum.SEXTANTE },
                    TipoParteBucalEnum.SEXTANTE
                )
            }

            // The periodontia validator's result is attached under the periodontia field rather
            // than merged field by field.
            if(errors.isValid){
                errors.formError(
                    OdontologiaInput::periodontia, periodontiaInputValidator.validate(
                        it, dataNascimento, dataAtendimento
                    )
                )
            }
        }

        // Soft tissue entries are counted against the TECIDO_MOLE limit before their own
        // validation.
        isNotEmpty(input.tecidosMoles){ evo ->
            validateProcedimentosMaxAmount(
                errors,
                OdontologiaInput::tecidosMoles,
                evo,
                { ParteBucalEnum.getById(it.key).tipoParteBucal == TipoParteBucalEnum.TECIDO_MOLE },
                TipoParteBucalEnum.TECIDO_MOLE
            )

            if(errors.isValid){
                errors.forEach(OdontologiaInput::tecidosMoles) { tecidoMole, error ->
                    tecidoMoleInputValidator.validate(tecidoMole, dataNascimento, error)
                }
            }
        }

        return errors
    }

    /**
     * Gathers procedure ids from all four sections and adds one form-level error naming every
     * inactive procedure found.
     */
    private fun validateProcedimentosInativos(
        errors: Validator<OdontologiaInput>,
        input: OdontologiaInput,
    ) {
        // A set, so an id used in several sections is queried and reported once.
        val idsProcedimentos = buildSet {
            input.evolucoesDente.forEach { addAll(it.procedimentos) }
            input.evolucoesProcedimentoOdonto.forEach { addAll(it.procedimentos) }
            input.periodontia?.evolucoes?.forEach { addAll(it.procedimentos) }
            input.tecidosMoles.forEach { addAll(it.procedimentos) }
        }

        // Skips the service call when no section lists any procedure.
        if (idsProcedimentos.isEmpty()) return

        val inativos = procedimentoService.getProcedimentoByIds(idsProcedimentos)
            .filter { !it.isAtivo }

        if (inativos.isNotEmpty()) {
            // One error for all inactive procedures, built from their names.
            errors.error(msgProcedimentoInativo(inativos.map { it.nome }))
        }
    }

    /**
     * Only evolutions whose parteBucal id is in dentes are checked. Each root or face list holding
     * a value besides NENHUM adds one error, and each of the five crown positions is checked on
     * its own, so one tooth can add up to seven errors.
     */
    private fun checkErrorsInProteseTotal(
        errors: FormError<OdontologiaInput>,
        input: List<EvolucaoDenteInput>,
        dentes: Set<Long>
    ) {
        notNull(input) { evolucoes ->
            evolucoes.filter { dentes.contains(it.parteBucal.id) }
                .forEach { evo ->
                    isNotEmpty(evo.situacoesRaiz.filter { it != SituacaoRaizEnum.NENHUM }) {
                        errors.fieldError(EvolucaoDenteInput::situacoesRaiz, "Situação raiz inválida")
                    }
                    isNotEmpty(evo.situacoesFace.filter { it != SituacaoFaceEnum.NENHUM }) {
                        errors.fieldError(EvolucaoDenteInput::situacoesFace, "Situação face inválida")
                    }

                    checkErrorsInCoroa(errors, evo.situacaoCoroaDireita)
                    checkErrorsInCoroa(errors, evo.situacaoCoroaEsquerda)
                    checkErrorsInCoroa(errors, evo.situacaoCoroaCentro)
                    checkErrorsInCoroa(errors, evo.situacaoCoroaCima)
                    checkErrorsInCoroa(errors, evo.situacaoCoroaBaixo)
                }

        }
    }

    /**
     * A null crown or NENHUM passes; any other value adds an error on evolucoesDente.
     */
    private fun checkErrorsInCoroa(errors: FormError<OdontologiaInput>, coroa : SituacaoCoroaEnum?){
        isTrue(coroa != null && coroa != SituacaoCoroaEnum.NENHUM) {
            errors.fieldError(OdontologiaInput::evolucoesDente, "Situação coroa inválida")
        }
    }

    /**
     * Builds (part key, procedure id) pairs, reporting repeats as it goes, then counts, per
     * procedure, how many distinct parts of the given type received it. Supranumerary pairs are
     * only checked for repeats and never counted.
     */
    private fun validateProcedimentosMaxAmount(
        errors: FormError<OdontologiaInput>,
        field: KProperty<*>,
        evolucoes: List<EvolucaoProcedimentoOdontoInput> = emptyList(),
        filter: (SimpleEntry<Long, Long>) -> Boolean,
        tipoParteBucal: TipoParteBucalEnum
    ) {
        val entries : MutableList<SimpleEntry<Long, Long>> = ArrayList()
        val entriesSupranumerario : MutableList<SimpleEntry<Long, Long>> = ArrayList()

        evolucoes.forEachIndexed { index, evolucao ->
            // Supranumerários não têm id de dente próprio, então a posição na lista serve de chave
            if (evolucao.parteBucal.tipoParteBucal.equals(TipoParteBucalEnum.SUPRANUMERARIO)) {
                // The index key means a repeat is only caught inside the same supranumerary
                // evolution.
                checkDuplicatedProcedimento(errors, field, evolucao.procedimentos, entriesSupranumerario, index.toLong())
            }else {
                checkDuplicatedProcedimento(errors, field, evolucao.procedimentos, entries, evolucao.parteBucal.id)
            }
        }
        // Example: if the type's quantidade were 2 and procedure 7 were on three parts of that
        // type, group 7 would have size 3 > 2 and add one error.
        val group = entries.filter(filter).groupBy { it.value }
        val isError = group.isNotEmpty() && group.values.any { it.size > tipoParteBucal.quantidade }
        isTrue(isError) {
            errors.fieldError(field, "Quantidade de procedimentos inválida")
        }
    }

    /**
     * Adds each (keyEntry, procedure) pair to entries, or reports a field error if it is already
     * there. entries is shared across calls for the same list, so a pair repeated across two
     * evolutions with the same key is caught too.
     */
    private fun checkDuplicatedProcedimento(
        errors: FormError<OdontologiaInput>,
        field: KProperty<*>,
        procedimentos: List<Long>,
        entries: MutableList<SimpleEntry<Long, Long>>,
        keyEntry: Long
    ) {
        procedimentos.forEach {
            val entry = SimpleEntry(keyEntry, it)
            // SimpleEntry compares key and value, so [5, 5] under key 10 errors on the second 5.
            if (entries.contains(entry)) {
                errors.fieldError(field, "Não são permitidos valores duplicados para procedimentos")
            } else {
                entries.add(entry)
            }
        }
    }
}
