package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.OrigemAplicacaoVacinacao
import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum

import java.time.LocalDate
import java.util.Date

/**
 * One record of a vaccine dose (an application or a scheduling), read from the record (PEC) or from
 * the data warehouse (DW). The queries that fill it name the same datum in several ways (e.g.
 * dose, doseNome, nomeDose), so each of those names is a field here; the ones a query does not
 * fill stay null.
 */
data class RegistroDoseDto(
    val id: Long? = null,
    val idRegistroOrigem: Long? = null,
    val idRegistroLocal: String? = null,
    val origemRegistro: OrigemAplicacaoVacinacao? = null,
    val origemAplicacao: OrigemAplicacaoVacinacao? = null,
    var origemDados: OrigemDadosEnum? = null,
    val tipoCdsOrigem: String? = null,
    val tipoOrigemDadoTransp: Long? = null,
    val outraDose: Boolean = false,
    val isRegistroEquivalente: Boolean? = null,
    val hasAnyDose: Boolean? = null,

    val imunobiologicoId: Long? = null,
    val imunobiologicoNome: String? = null,
    val nomeImunobiologico: String? = null,
    val imunobiologicoSigla: String? = null,
    val siglaImunobiologico: String? = null,

    val doseId: Long? = null,
    val dose: String? = null,
    val doseNome: String? = null,
    val nomeDose: String? = null,
    val doseSigla: String? = null,
    val siglaDose: String? = null,

    val estrategiaId: Long? = null,
    val estrategiaVacinacaoId: Long? = null,
    val identificador: Long? = null,
    val estrategia: String? = null,
    val estrategiaNome: String? = null,
    val estrategiaVacinacao: String? = null,
    val nomeEstrategiaVacinacao: String? = null,

    val lote: String? = null,
    val nomeLote: String? = null,
    val numeroLote: String? = null,
    val dataValidadeLote: LocalDate? = null,
    val fabricante: String? = null,
    val fabricanteNome: String? = null,
    val nomeFabricante: String? = null,
    val fabricanteSigla: String? = null,
    val siglaFabricante: String? = null,
    val codigoRnds: String? = null,
    val codigoRndsFabricante: String? = null,
    val fabricanteCodigoRnds: String? = null,
    val rnds: String? = null,

    val via: String? = null,
    val viaAdministracao: String? = null,
    val nomeViaAdministracao: String? = null,
    val local: String? = null,
    val localAplicacao: String? = null,
    val nomeLocalAplicacao: String? = null,

    val dataAplicacao: LocalDate? = null,
    val dataAprazamento: LocalDate? = null,
    val dataRegistro: Date? = null,
    val dataHorarioFim: Date? = null,
    val notificadoEm: Date? = null,
    val vacinadoEm: Date? = null,

    val descricao: String? = null,
    val observacoes: String? = null,

    val isRegistroAnterior: Boolean? = null,
    val registroAnterior: Boolean? = null,
    val stRegistroAnterior: Boolean? = null,
    val isAplicadoExterior: Boolean? = null,
    val aplicadoExterior: Boolean? = null,
    val stAplicadoExterior: Boolean? = null,
    val isViajante: Boolean? = null,
    val ehViajante: Boolean? = null,
    val viajante: Boolean? = null,
    val stViajante: Boolean? = null,
    val isComunicanteHanseniase: Boolean? = null,
    val ehComunicanteHanseniase: Boolean? = null,
    val comunicanteHanseniase: Boolean? = null,
    val stComunicanteHanseniase: Boolean? = null,
    val isPesquisaClinica: Boolean? = null,
    val estadoPesquisaClinica: Boolean? = null,
    val stPesquisaClinica: Boolean? = null,
    val condicaoMaternal: CondicaoMaternalDbEnum? = null,

    val grupoAtendimento: String? = null,
    val nomeGrupoAtendimento: String? = null,
    val equipeNotificadora: String? = null,

    val profissional: String? = null,
    val profissionalNome: String? = null,
    val nomeProfissional: String? = null,
    val profissionalNotificador: String? = null,
    val cbo: String? = null,
    val cboNome: String? = null,
    val nomeCbo: String? = null,
    val cboProfissionalNotificador: String? = null,
    val cbo2002: String? = null,
    val cboPrescritor: String? = null,
    val cboProfissionalPrescritor: String? = null,
    val unidadeSaude: String? = null,
    val unidadeSaudeNome: String? = null,
    val nomeUnidadeSaude: String? = null,
    val unidadeSaudeNotificadora: String? = null,

    val cid: String? = null,
    val nomeCid: String? = null,
    val codigoCid: String? = null,
    val nomeCid10: String? = null,
    val codigoCid10: String? = null,
    val cid10Indicacao: String? = null,
    val cid10IndicacaoCodigo: String? = null,
    val cid10MotivoIndicacao: String? = null,
    val cid10MotivoIndicacaoCodigoCid: String? = null,

    val anvisaNumeroRegistro: String? = null,
    val numeroRegistro: String? = null,
    val anvisaProtocoloEstudo: String? = null,
    val identificacaoProtocolo: String? = null,
    val anvisaProtocoloVersao: String? = null,
    val versaoProtocolo: String? = null,
)
