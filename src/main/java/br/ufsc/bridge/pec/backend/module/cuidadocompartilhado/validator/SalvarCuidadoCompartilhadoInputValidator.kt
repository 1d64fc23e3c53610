/*
 * Checks a request to record one follow-up action on an existing shared-care record and returns
 * the errors it collected. validate first requires exactly one action field to be filled. It then
 * loads the care record, its executing health unit, that unit's type and the citizen, and works
 * out whether the logged-in lotação is the current executor or the requester. Status rules run
 * next, then a priority-reclassification check, and then the filled action is passed to its own
 * sub-validator. Most stages are gated on errors.isValid(), so later checks only see input that
 * passed the earlier ones.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.validateLotacaoCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.SalvarCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator.VinculacaoServicoValidationUtils
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import kotlin.reflect.full.memberProperties

import org.springframework.stereotype.Component

/**
 * One sub-validator is injected for each action field, and each one's result is merged under that
 * field's name through formError.
 */
@Component
class SalvarCuidadoCompartilhadoInputValidator(
    private val dao: DAO,
    private val devolutivaCuidadoCompartilhadoInputValidator: DevolutivaCuidadoCompartilhadoInputValidator,
    private val perguntaCuidadoCompartilhadoInputValidator: PerguntaCuidadoCompartilhadoInputValidator,
    private val agendamentoCuidadoCompartilhadoInputValidator: AgendamentoCuidadoCompartilhadoInputValidator,
    private val interconsultaCuidadoCompartilhadoInputValidator: InterconsultaCuidadoCompartilhadoInputValidator,
    private val trocaExecutanteCuidadoCompartilhadoInputValidator: TrocaExecutanteCuidadoCompartilhadoInputValidator,
    private val sugestaoAgendamentoGrupoCuidadoCompartilhadoInputValidator: SugestaoAgendamentoGrupoCuidadoCompartilhadoInputValidator,
    private val enviarGarantiaAcessoCuidadoCompartilhadoInputValidator: EnviarGarantiaAcessoCuidadoCompartilhadoInputValidator,
    private val cidadaoService: CidadaoService,
) {

    /**
     * Names of the seven action properties that count toward the one-action rule.
     * reclassificacaoPrioridade and cuidadoCompartilhadoId are not listed, so a reclassification
     * can come with an action without being counted.
     */
    private val todasCondutas = setOf(
        SalvarCuidadoCompartilhadoInput::pergunta.name,
        SalvarCuidadoCompartilhadoInput::devolutiva.name,
        SalvarCuidadoCompartilhadoInput::agendamento.name,
        SalvarCuidadoCompartilhadoInput::interconsulta.name,
        SalvarCuidadoCompartilhadoInput::trocaExecutante.name,
        SalvarCuidadoCompartilhadoInput::sugestaoAgendamentoGrupo.name,
        SalvarCuidadoCompartilhadoInput::enviarGarantiaAcesso.name
    )

    fun validate(
        input: SalvarCuidadoCompartilhadoInput,
        principal: UserPrincipal,
    ): Validator<SalvarCuidadoCompartilhadoInput> {

        // Every check below writes into this single validator, which is also the return value.
        val errors = Validator.of(input)

        // The helper returns true when the number of filled actions is not one. For example, both
        // pergunta and devolutiva set gives 2, and nothing set gives 0, and both cases record this
        // error.
        if (possuiApenasUmaPropriedadeNaoNula(input)) {
            errors.error("É obrigatório o preenchimento de somente um input para realizar o registro.")
        }

        // Nothing is loaded from the database unless exactly one action was supplied.
        errors.isValid().isTrue {
            val acessoId = principal.acesso.id

            // The care record supplies the executing unit id, and that unit's type code decides
            // whether it counts as a specialised establishment for the agendamento, interconsulta
            // and enviarGarantiaAcesso validators.
            val cuidadoCompartilhado = dao.safeFind(CuidadoCompartilhado::class.java, input.cuidadoCompartilhadoId)
            val unidadeSaudeExecutante = dao.safeFind(UnidadeSaude::class.java, cuidadoCompartilhado.unidadeSaudeExecutanteAtual.id)
            val tipoUnidadeSaudeExecutante = dao.safeFind(TipoUnidadeSaude::class.java, unidadeSaudeExecutante.tipo.id)

            val lotacaoExecutanteAtual = cuidadoCompartilhado.lotacaoExecutanteAtual

            // The current executor may be absent, hence the safe call. Both flags compare lotação
            // ids with the logged-in access id, so one user can be both executor and requester
            // when the two lotações coincide.
            val isExecutante = lotacaoExecutanteAtual?.id == acessoId
            val isSolicitante = cuidadoCompartilhado.lotacaoSolicitante.id == acessoId
            val isFromEstabelecimentoEspecializado =
                VinculacaoServicoValidationUtils.isTipoUnidadeSaudeReferenciaAllowed(tipoUnidadeSaudeExecutante.codigoMs)

            val cidadao = cidadaoService.getCidadaoByProntuarioId(cuidadoCompartilhado.prontuario.id)
            val cidadaoId = cidadao.id
            // A null death flag is treated as not deceased.
            val isCidadaoObito = cidadao.faleceu ?: false

            // Statuses other than the three listed add no status-specific error here.
            when (cuidadoCompartilhado.status.id) {

                // FINALIZADO_OBITO is the only status that is blocked outright.
                StatusCuidadoCompartilhadoDbEnum.FINALIZADO_OBITO.id -> {
                    errors.error("Não é possível evoluir um cuidado em que o status esteja Finalizado.")
                }

                StatusCuidadoCompartilhadoDbEnum.AGUARDANDO.id -> {
                    // Nenhuma conduta pode ser registrada caso a lotação não pertença ao executante atual.
                    if (!isExecutante) {
                        errors.error("Para cuidados com o status Aguardando somente o profissional executante deve conseguir registrar conduta.")
                    }

                    errors.isValid().isTrue {
                        // This also fires when no devolutiva was sent, because null differs from
                        // RECONDUCAO_CUIDADO. For a deceased citizen, only a devolutiva with that
                        // conduta gets past, and the early return skips the reclassification check
                        // below.
                        if (isCidadaoObito && input.devolutiva?.conduta != CondutaCuidadoCompartilhadoDbEnum.RECONDUCAO_CUIDADO) {
                            errors.error("Não é possível cadastrar essa conduta para um cidadão em óbito.")
                            return@isTrue
                        }

                        // Reached for a deceased citizen only with a RECONDUCAO_CUIDADO
                        // devolutiva, which still may not carry a priority reclassification.
                        if (isCidadaoObito && input.reclassificacaoPrioridade != null) {
                            errors.error("Não é possível cadastrar essa conduta para um cidadão em óbito.")
                        }
                    }
                }

                // An answered case accepts actions only from the requester, and any action on a
                // deceased citizen's answered case is then rejected.
                StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id -> {
                    // Nenhuma conduta pode ser registrada caso a lotação não pertença ao solicitante.
                    if (!isSolicitante) {
                        errors.error("Para cuidados com o status Respondido somente o profissional solicitante deve conseguir registrar conduta.")
                    }
                    
                    errors.isValid().isTrue {
                        if (isCidadaoObito) {
                            errors.error("Não é possível evoluir um cuidado de um cidadão em óbito.")
                        }
                    }
                }
            }

            errors.isValid().isTrue {
                input.reclassificacaoPrioridade.notNull {
                    // Compared by id: reclassifying to the current priority is rejected as a field
                    // error on reclassificacaoPrioridade.
                    if (it.id == cuidadoCompartilhado.classificacaoPrioridadeAtual.id) {
                        errors.fieldError(
                            SalvarCuidadoCompartilhadoInput::reclassificacaoPrioridade,
                            "Não é possível reclassificar a prioridade com o mesmo valor da prioridade anterior."
                        )
                    }
                }
            }

            // Only the one filled action matches a branch, since the one-action rule already held.
            // Branches check the actor's lotação where required, then merge the sub-validator
            // errors under the field's name.
            errors.isValid().isTrue {
                input.devolutiva.notNull {
                    // Esta devolutiva só pode ser feita realizada pelo usuário associado à lotação executante atual.
                    validateLotacaoCuidadoCompartilhado(
                        lotacaoLogadaId = principal.acesso.id,
                        lotacaoSelecionadaId = cuidadoCompartilhado.lotacaoExecutanteAtual.id,
                        errors = errors
                    )

                    // The devolutiva's own fields are validated only if the executor check left
                    // the validator clean.
                    errors.isValid().isTrue {
                        errors.formError(
                            SalvarCuidadoCompartilhadoInput::devolutiva,
                            devolutivaCuidadoCompartilhadoInputValidator.validate(it)
                        )
                    }
                }

                input.pergunta.notNull {
                    // Esta pergunta só pode ser realizada pelo usuário associado à lotação solicitante atual.
                    validateLotacaoCuidadoCompartilhado(
                        lotacaoLogadaId = principal.acesso.id,
                        lotacaoSelecionadaId = cuidadoCompartilhado.lotacaoSolicitante.id,
                        errors = errors
                    )

                    errors.isValid().isTrue {
                        errors.formError(
                            SalvarCuidadoCompartilhadoInput::pergunta,
                            perguntaCuidadoCompartilhadoInputValidator.validate(it)
                        )
                    }
                }

                // Agendamento has no lotação check here; its validator receives isExecutante and
                // decides from that.
                input.agendamento.notNull {
                    errors.isValid().isTrue {
                        errors.formError(
                            SalvarCuidadoCompartilhadoInput::agendamento,
                            agendamentoCuidadoCompartilhadoInputValidator.validate(
                                it,
                                isExecutante,
                                isFromEstabelecimentoEspecializado,
                                if (isExecutante) {
                                    // The executor's lotação id is passed when the user is the
                                    // executor, otherwise the requester's. Both ids and cidadaoId
                                    // are asserted non-null here.
                                    cuidadoCompartilhado.lotacaoExecutanteAtual.id!!
                                } else {
                                    cuidadoCompartilhado.lotacaoSolicitante.id!!
                                },
                                cidadaoId!!
                            )
                        )
                    }
                }

                // Interconsulta receives the loaded care record itself plus both flags.
                input.interconsulta.notNull {
                    errors.isValid().isTrue {
                        errors.formError(
                            SalvarCuidadoCompartilhadoInput::interconsulta,
                            interconsultaCuidadoCompartilhadoInputValidator.validate(
                                it,
                                cuidadoCompartilhado,
                                isExecutante,
                                isFromEstabelecimentoEspecializado
                            )
                        )
                    }
                }

                // Both lotações are loaded so the executor-change validator can compare the
                // requester with the current executor. Its errors are merged without a prior
                // lotação check or validity gate.
                input.trocaExecutante.notNull {
                    val lotacaoSolicitante = dao.safeFind(Lotacao::class.java, cuidadoCompartilhado.lotacaoSolicitante.id)
                    val lotacaoExecutante = dao.safeFind(Lotacao::class.java, cuidadoCompartilhado.lotacaoExecutanteAtual.id)

                    errors.formError(
                        SalvarCuidadoCompartilhadoInput::trocaExecutante,
                        trocaExecutanteCuidadoCompartilhadoInputValidator.validate(
                            it,
                            lotacaoSolicitante,
                            lotacaoExecutante
                        )
                    )
                }

                // Here the executor lotação check and the sub-validator both run without a gate
                // between them, so their errors can accumulate together.
                input.sugestaoAgendamentoGrupo.notNull {
                    validateLotacaoCuidadoCompartilhado(
                        lotacaoLogadaId = principal.acesso.id,
                        lotacaoSelecionadaId = cuidadoCompartilhado.lotacaoExecutanteAtual.id,
                        errors = errors
                    )

                    errors.formError(
                        SalvarCuidadoCompartilhadoInput::sugestaoAgendamentoGrupo,
                        sugestaoAgendamentoGrupoCuidadoCompartilhadoInputValidator.validate(
                            it
                        )
                    )
                }

                // Same pattern as sugestaoAgendamentoGrupo, but this one also passes the flags and
                // the citizen id, which must be non-null.
                input.enviarGarantiaAcesso.notNull {
                    validateLotacaoCuidadoCompartilhado(
                        lotacaoLogadaId = principal.acesso.id,
                        lotacaoSelecionadaId = cuidadoCompartilhado.lotacaoExecutanteAtual.id,
                        errors = errors
                    )

                    errors.formError(
                        SalvarCuidadoCompartilhadoInput::enviarGarantiaAcesso,
                        enviarGarantiaAcessoCuidadoCompartilhadoInputValidator.validate(
                            it,
                            isExecutante,
                            isFromEstabelecimentoEspecializado,
                            cidadaoId!!
                        )
                    )
                }
            }
        }

        // The validator is returned whatever its state, and validity is read from it.
        return errors
    }

    // Retorna true quando o número de condutas preenchidas é diferente de um.
    private fun possuiApenasUmaPropriedadeNaoNula(
        input: SalvarCuidadoCompartilhadoInput,
    ): Boolean {
        // Reflects over all member properties and counts those named in todasCondutas whose value
        // on input is not null.
        val count = SalvarCuidadoCompartilhadoInput::class.memberProperties
            .count {
                it.name in todasCondutas && it.get(input) != null
            }

        // Any count other than one, whether zero or several, yields true, which validate turns
        // into an error.
        return count != 1
    }
}
