/*
 * Bundles, for each production report type, the six access-control resources of its tree (report
 * root, municipality, health unit, all teams, all professionals and professional category) into
 * one value, then indexes those bundles by report type. A second map turns an access resource type
 * into the set of detail levels it may request. The sets nest: each broader access type includes
 * every finer level, so a caller looks up the bundle by report type and the permitted levels by
 * access type.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.validator

import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.relatorio.enums.NivelDetalheRelatorioSerieHistoricaEnum
import br.ufsc.bridge.pec.backend.module.relatorio.enums.RelatorioFichasConfiguracaoEnum

data class RelatorioProducaoResourcesDto(
    val root: Resource,
    val municipio: Resource,
    val ubs: Resource,
    val todasEquipes: Resource,
    val todosProfissionais: Resource,
    val categoriaProfissional: Resource,
)

val resourcesRelatorioProducaoAtendimentoIndividual = RelatorioProducaoResourcesDto(
    Resources.relatorios.producao.atendimentoIndividual,
    Resources.relatorios.producao.atendimentoIndividual.municipio,
    Resources.relatorios.producao.atendimentoIndividual.unidadeSaude,
    Resources.relatorios.producao.atendimentoIndividual.todasEquipes,
    Resources.relatorios.producao.atendimentoIndividual.todosProfissionais,
    Resources.relatorios.producao.atendimentoIndividual.todosProfissionais.categoriaProfissional,
)
/**
 * Same layout as the individual-care bundle, drawn from the individual dental-care tree.
 */
val resourcesRelatorioProducaoAtendimentoOdonto = RelatorioProducaoResourcesDto(
    Resources.relatorios.producao.atendimentoOdontologicoIndividual,
    Resources.relatorios.producao.atendimentoOdontologicoIndividual.municipio,
    Resources.relatorios.producao.atendimentoOdontologicoIndividual.unidadeSaude,
    Resources.relatorios.producao.atendimentoOdontologicoIndividual.todasEquipes,
    Resources.relatorios.producao.atendimentoOdontologicoIndividual.todosProfissionais,
    Resources.relatorios.producao.atendimentoOdontologicoIndividual.todosProfissionais.categoriaProfissional,
)
/**
 * Same layout, drawn from the home-care tree.
 */
val resourcesRelatorioProducaoAtendimentoDomiciliar = RelatorioProducaoResourcesDto(
    Resources.relatorios.producao.atendimentoDomiciliar,
    Resources.relatorios.producao.atendimentoDomiciliar.municipio,
    Resources.relatorios.producao.atendimentoDomiciliar.unidadeSaude,
    Resources.relatorios.producao.atendimentoDomiciliar.todasEquipes,
    Resources.relatorios.producao.atendimentoDomiciliar.todosProfissionais,
    Resources.relatorios.producao.atendimentoDomiciliar.todosProfissionais.categoriaProfissional,
)
/**
 * Same layout, drawn from the vaccination tree.
 */
val resourcesRelatorioProducaoVacinacao = RelatorioProducaoResourcesDto(
    Resources.relatorios.producao.vacinacao,
    Resources.relatorios.producao.vacinacao.municipio,
    Resources.relatorios.producao.vacinacao.unidadeSaude,
    Resources.relatorios.producao.vacinacao.todasEquipes,
    Resources.relatorios.producao.vacinacao.todosProfissionais,
    Resources.relatorios.producao.vacinacao.todosProfissionais.categoriaProfissional,
)
/**
 * Same layout, drawn from the procedures tree; its map key is PROCEDIMENTO_INDIVIDUALIZADO.
 */
val resourcesRelatorioProducaoProcedimentos = RelatorioProducaoResourcesDto(
    Resources.relatorios.producao.procedimentos,
    Resources.relatorios.producao.procedimentos.municipio,
    Resources.relatorios.producao.procedimentos.unidadeSaude,
    Resources.relatorios.producao.procedimentos.todasEquipes,
    Resources.relatorios.producao.procedimentos.todosProfissionais,
    Resources.relatorios.producao.procedimentos.todosProfissionais.categoriaProfissional,
)
/**
 * Same layout, drawn from the collective-activity tree.
 */
val resourcesRelatorioProducaoAtividadeColetiva = RelatorioProducaoResourcesDto(
    Resources.relatorios.producao.atividadeColetiva,
    Resources.relatorios.producao.atividadeColetiva.municipio,
    Resources.relatorios.producao.atividadeColetiva.unidadeSaude,
    Resources.relatorios.producao.atividadeColetiva.todasEquipes,
    Resources.relatorios.producao.atividadeColetiva.todosProfissionais,
    Resources.relatorios.producao.atividadeColetiva.todosProfissionais.categoriaProfissional,
)
/**
 * Built from the visitaDomiciliar resource tree and keyed to VISITA_DOMICILIAR in
 * tipoRelatorioToResourceMap.
 */
val resourcesRelatorioProducaoVisitaDomiciliarTerritorial = RelatorioProducaoResourcesDto(
    Resources.relatorios.producao.visitaDomiciliar,
    Resources.relatorios.producao.visitaDomiciliar.municipio,
    Resources.relatorios.producao.visitaDomiciliar.unidadeSaude,
    Resources.relatorios.producao.visitaDomiciliar.todasEquipes,
    Resources.relatorios.producao.visitaDomiciliar.todosProfissionais,
    Resources.relatorios.producao.visitaDomiciliar.todosProfissionais.categoriaProfissional,
)


/**
 * Holds seven entries, one per bundle above, as a read-only map. Calling get with a
 * RelatorioFichasConfiguracaoEnum value that is not listed here returns null, so callers must
 * handle a missing bundle.
 */
val tipoRelatorioToResourceMap = mapOf(
    RelatorioFichasConfiguracaoEnum.ATENDIMENTO_DOMICILIAR to resourcesRelatorioProducaoAtendimentoDomiciliar,
    RelatorioFichasConfiguracaoEnum.ATENDIMENTO_INDIVIDUAL to resourcesRelatorioProducaoAtendimentoIndividual,
    RelatorioFichasConfiguracaoEnum.ATENDIMENTO_ODONTOLOGICO to resourcesRelatorioProducaoAtendimentoOdonto,
    RelatorioFichasConfiguracaoEnum.ATIVIDADE_COLETIVA to resourcesRelatorioProducaoAtividadeColetiva,
    RelatorioFichasConfiguracaoEnum.PROCEDIMENTO_INDIVIDUALIZADO to resourcesRelatorioProducaoProcedimentos,
    RelatorioFichasConfiguracaoEnum.VACINACAO to resourcesRelatorioProducaoVacinacao,
    RelatorioFichasConfiguracaoEnum.VISITA_DOMICILIAR to resourcesRelatorioProducaoVisitaDomiciliarTerritorial,
)
/**
 * Each access type may request its own level and every finer one, never a broader one. For
 * example, UBS yields four levels, from UNIDADE_SAUDE to CATEGORIA_PROFISSIONAL but without
 * MUNICIPIO, while CATEGORIA_PROFISSIONAL yields only itself. Adding a level means adding it to
 * each set at or above its place in this order.
 */
val ResourceToNivelDetalheRelatorioSerieHistoricaEnumMap = mapOf(
    TipoRecursoAcesso.MUNICIPIO to setOf(
        NivelDetalheRelatorioSerieHistoricaEnum.MUNICIPIO,
        NivelDetalheRelatorioSerieHistoricaEnum.UNIDADE_SAUDE,
        NivelDetalheRelatorioSerieHistoricaEnum.EQUIPE,
        NivelDetalheRelatorioSerieHistoricaEnum.PROFISSIONAL,
        NivelDetalheRelatorioSerieHistoricaEnum.CATEGORIA_PROFISSIONAL,
    ),
    TipoRecursoAcesso.UBS to setOf(
        NivelDetalheRelatorioSerieHistoricaEnum.UNIDADE_SAUDE,
        NivelDetalheRelatorioSerieHistoricaEnum.EQUIPE,
        NivelDetalheRelatorioSerieHistoricaEnum.PROFISSIONAL,
        NivelDetalheRelatorioSerieHistoricaEnum.CATEGORIA_PROFISSIONAL,
    ),
    TipoRecursoAcesso.EQUIPE to setOf(
        NivelDetalheRelatorioSerieHistoricaEnum.EQUIPE,
        NivelDetalheRelatorioSerieHistoricaEnum.PROFISSIONAL,
        NivelDetalheRelatorioSerieHistoricaEnum.CATEGORIA_PROFISSIONAL,
    ),
    TipoRecursoAcesso.PROFISSIONAL to setOf(
        NivelDetalheRelatorioSerieHistoricaEnum.PROFISSIONAL,
        NivelDetalheRelatorioSerieHistoricaEnum.CATEGORIA_PROFISSIONAL,
    ),
    TipoRecursoAcesso.CATEGORIA_PROFISSIONAL to setOf(
        NivelDetalheRelatorioSerieHistoricaEnum.CATEGORIA_PROFISSIONAL,
    ),
)
