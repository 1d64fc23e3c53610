/*
 * Maps each management-report module to its set of access resources and checks a user against that
 * report's root resource. All reports share one resource shape, so the mapping is a single
 * extension function applied to each report's entry in Resources.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.common

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.RelatorioGerencialResourceDto
import br.ufsc.bridge.pec.backend.security.AuthContext

/**
 * Access to the management reports: each report (module) has its own resources.
 */
object RelatorioGerencialAccessChecker {

    /**
     * This when is an expression with no else, so it must name every TipoModuloEnum value. Adding
     * a value to the enum stops this from compiling until the value is mapped here.
     */
    fun getResourceDto(tipoModulo: TipoModuloEnum): RelatorioGerencialResourceDto {
        val gerenciais = Resources.relatorios.gerenciais
        return when (tipoModulo) {
            TipoModuloEnum.RELATORIO_GERENCIAL_ATENDIMENTO -> gerenciais.atendimentos.toResourceDto()
            TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO -> gerenciais.vacinacao.toResourceDto()
            TipoModuloEnum.RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO -> gerenciais.cuidadoCompartilhado.toResourceDto()
            TipoModuloEnum.RELATORIO_GERENCIAL_EXAMES -> gerenciais.exames.toResourceDto()
            TipoModuloEnum.RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL -> gerenciais.cadastroIndividual.toResourceDto()
        }
    }

    /**
     * Refuses (forbidden) a user without the report's resource.
     */
    fun checkRelatorioGerencialAccess(tipoModulo: TipoModuloEnum, auth: AuthContext) {
        // Only the root resource is checked here; the widening resources in the DTO are not.
        auth.checkAccess(getResourceDto(tipoModulo).root)
    }

    private fun Resources.RelatoriosGerenciaisRelatorio.toResourceDto() = RelatorioGerencialResourceDto(
        root = this,
        municipio = municipio,
        unidadeSaude = unidadeSaude,
        todasEquipes = todasEquipes,
        cbo = cbo,
        todosProfissionais = todosProfissionais,
        categoriaProfissional = todosProfissionais.categoriaProfissional,
    )
}
