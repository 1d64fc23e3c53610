package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial

import br.gov.braretro.common.enums.date.MonthDbEnum
import br.gov.alnovex.report.common.api.consolidado.TipoProducao
import br.gov.alnovex.report.common.api.enums.FaixaEtariaRelatorio
import br.gov.bradebex.esus.cds.common.api.enums.common.CdsTurnoDbEnum
import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.GrupoCboMapping
import br.ufsc.bridge.pec.backend.common.model.SimNaoEnum
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.model.ModeloPersonalizadoSelectDto
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.ModeloPersonalizadoRelatorioGerencialDto
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.service.ModeloPersonalizadoService
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialAccessChecker
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.HourRangeEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.service.RelatorioGerencialService
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

/**
 * Serves the option lists for the management report filters. Every query first checks the caller's
 * report access for the given module, so a refused check ends the call before any list is
 * returned.
 */
@Component
class RelatorioGerencialQueryResolver(
    private val relatorioGerencialService: RelatorioGerencialService,
    private val modeloPersonalizadoService: ModeloPersonalizadoService,
) : GraphQLQueryResolver {

    /**
     * Lists are built once per bean, in enum declaration order. "Não informado" is added last so
     * rows with no value still have an option to match.
     */
    private val DS_HORARIOS: List<String>
        = HourRangeEnum.entries.map { it.range } + "Não informado"

    private val DS_TURNOS: List<String>
        = CdsTurnoDbEnum.entries.map { it.descricao } + "Não informado"

    /**
     * Days are listed starting on Sunday, not in enum order.
     */
    private val DS_DIAS_DA_SEMANA: List<String>
        = DiaSemanaEnum.getDiasSemanaInicioDomingo().map { it.descricao }

    private val DS_MESES: List<String>
        = MonthDbEnum.entries.map { it.nome }

    /**
     * Only sexes flagged with mostrarOpcao are offered, plus "Não informado".
     */
    private val DS_SEXOS: List<String>
        = Sexo.entries.filter { it.mostrarOpcao }.map { it.descricao } + "Não informado"

    private val DS_TIPOS_PRODUCAO: List<String>
        = TipoProducao.entries.map { it.descricao }

    private val DS_FAIXAS_ETARIA: List<String>
        = FaixaEtariaRelatorio.entries.map { it.nome }

    private val DS_CATEGORIAS_PROFISSIONAL: List<String>
        = GrupoCboMapping.entries.map { it.descricao } + "Não informado"

    private val DS_SIM_NAO: List<String>
        = SimNaoEnum.entries.map { it.descricao }

    /**
     * Built from DS_SIM_NAO, so it must stay declared below it. Property initializers run top to
     * bottom, so moving it up would read DS_SIM_NAO before it is set.
     */
    private val DS_SIM_NAO_NAO_INFORMADO: List<String>
        = DS_SIM_NAO + "Não informado"

    fun horariosRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_HORARIOS
    }

    fun turnosRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_TURNOS
    }

    fun diasDaSemanaRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_DIAS_DA_SEMANA
    }

    fun mesesRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_MESES
    }

    fun sexosRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_SEXOS
    }

    fun tiposProducaoRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_TIPOS_PRODUCAO
    }

    fun faixasEtariaRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_FAIXAS_ETARIA
    }

    fun simNaoRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_SIM_NAO
    }

    fun simNaoNaoInformadoRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return DS_SIM_NAO_NAO_INFORMADO
    }

    /**
     * Needs a second check on the module's categoriaProfissional resource as well as general
     * report access.
     */
    fun categoriasProfissionalRelatorioGerencial(tipoModulo: TipoModuloEnum, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        val resourceDto = RelatorioGerencialAccessChecker.getResourceDto(tipoModulo)
        auth.checkAccess(resourceDto.categoriaProfissional)
        return DS_CATEGORIAS_PROFISSIONAL
    }

    /**
     * Results are limited to the caller's UF. The nullable input is handed to the service
     * unchanged as the search text.
     */
    fun municipiosRelatorioGerencial(
        tipoModulo: TipoModuloEnum,
        input: String?,
        env: DataFetchingEnvironment
    ): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        val resourceDto = RelatorioGerencialAccessChecker.getResourceDto(tipoModulo)
        auth.checkAccess(resourceDto.municipio)
        return relatorioGerencialService.getMunicipios(auth.principal.acesso.ufId, input)
    }

    fun unidadesSaudeRelatorioGerencial(
        tipoModulo: TipoModuloEnum,
        input: String?,
        env: DataFetchingEnvironment
    ): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        val resourceDto = RelatorioGerencialAccessChecker.getResourceDto(tipoModulo)
        auth.checkAccess(resourceDto.unidadeSaude)
        val ufId = auth.principal.acesso.ufId
        return relatorioGerencialService.getUnidadesSaude(ufId, input)
    }

    /**
     * Needs the module's todasEquipes resource, so access to the caller's own team alone is not
     * enough.
     */
    fun equipesRelatorioGerencial(tipoModulo: TipoModuloEnum, input: String?, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        val resourceDto = RelatorioGerencialAccessChecker.getResourceDto(tipoModulo)
        auth.checkAccess(resourceDto.todasEquipes)
        val ufId = auth.principal.acesso.ufId
        return relatorioGerencialService.getEquipes(ufId, input)
    }

    fun cbosRelatorioGerencial(tipoModulo: TipoModuloEnum, input: String?, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        val resourceDto = RelatorioGerencialAccessChecker.getResourceDto(tipoModulo)
        auth.checkAccess(resourceDto.cbo)
        val ufId = auth.principal.acesso.ufId
        return relatorioGerencialService.getCbos(ufId, input)
    }

    fun profissionaisRelatorioGerencial(tipoModulo: TipoModuloEnum, input: String?, env: DataFetchingEnvironment): List<String> {
        val auth = env.auth()
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        val resourceDto = RelatorioGerencialAccessChecker.getResourceDto(tipoModulo)
        auth.checkAccess(resourceDto.todosProfissionais)
        val ufId = auth.principal.acesso.ufId
        return relatorioGerencialService.getProfissionais(ufId, input)
    }

    /**
     * Checks only the general management-report resource, not a per-module one. The model is
     * looked up with the caller's access id, and null is returned when the service finds nothing.
     * A caller with no access id gets a NullPointerException.
     */
    fun modeloPersonalizadoRelatorioGerencialById(id: Long, env: DataFetchingEnvironment): ModeloPersonalizadoRelatorioGerencialDto? {
        val auth = env.auth()
        auth.checkAccess(Resources.relatorios.gerenciais)
        val atorPapelId = auth.principal.acesso.id
        return modeloPersonalizadoService.loadById(id, atorPapelId!!)
            ?.let { ModeloPersonalizadoRelatorioGerencialDto(it) }
    }

    /**
     * Reads the access before the module check runs, but uses it only after the check passes. A
     * null access throws at the !!.
     */
    fun modelosPersonalizadosByTipoModulo(
        tipoModulo: TipoModuloEnum,
        env: DataFetchingEnvironment
    ): List<ModeloPersonalizadoSelectDto> {
        val auth = env.auth()
        val acesso = auth.principal.acesso

        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(tipoModulo, auth)
        return relatorioGerencialService.loadModeloPersonalizadoByTipo(tipoModulo, acesso!!)
    }

}
