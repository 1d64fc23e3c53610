/*
 * Builds and records an audit event that describes a vaccination active-search filter in
 * Portuguese text. The audit method puts the action's description in front of the text from
 * createDetalheEvento. That method turns the filter's ids into names, using the injected queries
 * and the DAO with the user's current health unit. buildMessage then lays these out as labelled
 * lines, dropping optional ones through the builder's conditional calls. Address and ordering text
 * come from their own helpers, which each join several parts into one line.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoFormatter
import br.ufsc.bridge.pec.backend.module.equipe.command.EquipeAtivaByIneAndCnesQuery
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.TipoVisualizacaoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.backend.module.grupoatendimento.command.GruposAtendimentoByIdQuery
import br.ufsc.bridge.pec.backend.module.imuno.command.ImunobiologicosByIdsQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.DosesImunobiologicoByIdsQuery
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNotDeepNull
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import kotlin.sequences.asSequence
import org.springframework.data.domain.Sort
import org.springframework.stereotype.Component

@Component
class BuscaAtivaVacinacaoAuditor(
    private val auditoriaService: AuditoriaService,
    private val equipeAtivaByIneAndCnesQuery: EquipeAtivaByIneAndCnesQuery,
    private val imunobiologicosByIdsQuery: ImunobiologicosByIdsQuery,
    private val dosesImunobiologicoByIdsQuery: DosesImunobiologicoByIdsQuery,
    private val gruposAtendimentoByIdQuery: GruposAtendimentoByIdQuery,
    private val dao: DAO
) {
    /**
     * The event type is always ACAO, and no separator is added after action.description, so the
     * description must read as the start of the sentence " de dados na Busca Ativa de vacinação".
     */
    fun audit(
        filter: BuscaAtivaVacinacaoInput,
        userPrincipal: UserPrincipal,
        action: AuditoriaTipoAcao
    ) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(action.description + createDetalheEvento(filter, userPrincipal))
                .build(),
            userPrincipal
        )
    }

    internal fun createDetalheEvento(
        filter: BuscaAtivaVacinacaoInput,
        userPrincipal: UserPrincipal
    ): String {
        // The unit comes from the logged-in user's current access, not from the filter, so the
        // same filter can give different details for different users.
        val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId
        val unidadeSaude = dao.safeFind(UnidadeSaude::class.java, unidadeSaudeId)
        // The team is looked up by the filter's INE together with the unit's CNES, and its name is
        // read with a safe call, so it may be absent.
        val equipeResponsavel = equipeAtivaByIneAndCnesQuery.execute(
            filter.equipeVinculadaIne,
            unidadeSaude.cnes
        )

        // Each non-null id list is resolved and its names joined with ", ", so ids naming BCG and
        // Hepatite B give "BCG, Hepatite B".
        val imunobiologicos = filter.filtrosAvancados?.imunobiologicoIds.notNull {
            imunobiologicosByIdsQuery.execute(it).joinToString(", ") { imuno -> imuno.nome }
        }

        val doses = filter.filtrosAvancados?.doseIds.notNull {
            dosesImunobiologicoByIdsQuery.execute(it).joinToString(", ") { dose -> dose.nome }
        }

        // The three address parts are combined into one line here, so buildMessage can show or
        // drop them with a single emptiness check.
        val enderecoMessage = buildEnderecoMessage(
            filter.filtrosAvancados?.nomeTipoLogradouro,
            filter.filtrosAvancados?.logradouro,
            filter.filtrosAvancados?.bairro
        )

        // Group names are capitalized, unlike vaccine and dose names, which are used exactly as
        // the queries return them.
        val gruposAtendimento = filter.filtrosAvancados?.grupoAtendimentoIds.notNull {
            gruposAtendimentoByIdQuery.execute(it).joinToString(", ") { grupoAtendimento ->
                ConverterStringUtils.capitalize(grupoAtendimento.nome)
            }
        }

        // The joined-name strings and the address text are passed already formatted, so
        // buildMessage only decides which lines appear.
        return buildMessage(
            filter,
            unidadeSaude.nome,
            equipeResponsavel?.nome,
            imunobiologicos,
            doses,
            enderecoMessage,
            gruposAtendimento
        )
    }

    // Each conditional call (ifTrue / ifNotNullNorEmpty) applies to the line appended just before it.
    private fun buildMessage(
        filter: BuscaAtivaVacinacaoInput,
        nomeUnidadeSaude: String,
        nomeEquipe: String?,
        imunobiologicos: String?,
        doses: String?,
        enderecoMessage: String,
        gruposAtendimento: String?
    ): String = DetalhesAuditoriaEventoBuilder()
        .appendLine(" de dados na Busca Ativa de vacinação")
        .appendLine()
        .appendLine("Unidade responsável: $nomeUnidadeSaude")
        .appendLine("Equipe responsável: $nomeEquipe | ${filter.equipeVinculadaIne}")
        .appendLine("Microárea: ${filter.microareas?.joinToString(", ")}")
        .ifNotNullNorEmpty(filter.microareas)
        .appendLine(
            "Vacinas d${
                if (filter.tipoVisualizacao == TipoVisualizacaoBuscaAtivaVacinacaoEnum.CALENDARIO_VACINAL) {
                    "o"
                } else {
                    "a"
                }
            } ${filter.tipoVisualizacao.descricao}"
        )
        .appendLine("Grupo-alvo: ${BuscaAtivaVacinacaoFormatter.formatGrupoAlvo(filter.grupoAlvo)}")
        .appendLine("Faixa etária: ${BuscaAtivaVacinacaoFormatter.formatFaixaEtaria(filter.faixaEtaria)}")
        .ifTrue(filter.faixaEtaria.isNotDeepNull())
        .appendLine("Status da vacina: ${filter.status.descricao}")
        .appendLine("Imunobiológico: $imunobiologicos")
        .ifNotNullNorEmpty(imunobiologicos)
        .appendLine("Dose: $doses")
        .ifNotNullNorEmpty(doses)
        .appendLine(enderecoMessage)
        .ifNotNullNorEmpty(enderecoMessage)
        .appendLine("Grupo de atendimento: $gruposAtendimento")
        .ifNotNullNorEmpty(gruposAtendimento)
        .appendLine("Ordenação por: ${buildOrdenacaoMessage(filter.pageParams.sort)}")
        .build()


    /**
     * Each sort order becomes its capitalized property plus a bracketed direction, joined with ",
     * ". A direction whose text is "ASC" shows "Crescente" and any other shows "Decrescente", so
     * an ascending sort on nome then a descending one on idade reads like "Nome [Crescente], Idade
     * [Decrescente]". A sort with no orders gives an empty string, but its label is still printed.
     */
    private fun buildOrdenacaoMessage(sort: Sort) = sort.iterator().asSequence()
        .joinToString(", ") { order ->
            "${ConverterStringUtils.capitalize(order.property)} [${
                when (order.direction.toString() == "ASC") {
                    true -> "Crescente"
                    false -> "Decrescente"
                }
            }]"
        }

    /**
     * Parts are kept in the fixed order type, street, district and joined with " | ". For example,
     * a blank type, " Rua A " and "Centro" give "Logradouro: Rua A | Bairro: Centro", and
     * all-blank input gives an empty string.
     */
    fun buildEnderecoMessage(
        nomeTipoLogradouro: String?,
        logradouro: String?,
        bairro: String?
    ): String = mutableListOf<String>().apply {
        // The street type is capitalized but not trimmed, while the street and district below are
        // trimmed but keep their case.
        nomeTipoLogradouro.isNotBlank { add("Tipo de logradouro: ${ConverterStringUtils.capitalize(it)}") }
        logradouro.isNotBlank { add("Logradouro: ${it.trim()}") }
        bairro.isNotBlank { add("Bairro: ${it.trim()}") }
    }.joinToString(" | ")
}
