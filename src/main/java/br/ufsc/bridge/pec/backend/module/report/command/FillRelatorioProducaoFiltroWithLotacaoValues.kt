/*
 * Narrows a production report filter to what the logged-in user may see. For each resource the
 * user cannot access, it looks up a dimension id from the user's own municipality, health unit,
 * team, CBO and CNS history and writes it into the filter. A GESTOR_ESTADUAL user gets the filter
 * back untouched. The steps run in order from municipality down to professional, and any lookup
 * that finds nothing stops the report with RelatorioSemDadosException.
 */
package br.ufsc.bridge.pec.backend.module.report.command

import br.ufsc.bridge.pec.backend.integration.model.NivelProducaoRelatorioEnum
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.DimensaoLookupIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.RelatorioSemDadosException
import br.ufsc.bridge.pec.backend.module.report.producao.validator.RelatorioProducaoResourcesDto
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.isNullOrEmpty
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

import org.springframework.stereotype.Component

@Component
class FillRelatorioProducaoFiltroWithLotacaoValues(
    private val dimensaoEquipeByIneQuery: DimensaoEquipeByIneQuery,
    private val dimensaoLookupService: DimensaoLookupIntegrationEsusService,
) {
    fun execute(
        input: RelatorioProducaoFiltro,
        authContext: AuthContext,
        resources: RelatorioProducaoResourcesDto,
    ): RelatorioProducaoFiltro {
        // output is the same object as input, so the caller's filter is changed in place and also
        // returned.
        val output = input

        if (authContext.principal.acesso.tipoAcesso == TipoAtorPapel.GESTOR_ESTADUAL) {
            return output
        }

        if (!authContext.hasAccess(resources.municipio)) {
            output.dimMunicipio =
                dimensaoLookupService.lookupDimensaoMunicipio(authContext.principal.acesso.municipioIbge)
            throwIfNull(output.dimMunicipio)
        }

        if (!authContext.hasAccess(resources.ubs)) {
            output.dimUnidadeSaude =
                dimensaoLookupService.lookupDimensaoUnidadeSaude(authContext.principal.acesso.unidadeSaudeCnes)
            throwIfNull(output.dimUnidadeSaude)
        }

        // Choosing MINHA_EQUIPE forces the team restriction even when all teams are allowed. A
        // missing INE becomes "-" so the query still receives a string, and a null team id aborts
        // the report.
        if (!authContext.hasAccess(resources.todasEquipes) || input.producaoUsuario == NivelProducaoRelatorioEnum.MINHA_EQUIPE) {
            val ine = authContext.principal.acesso.equipeIne ?: "-"
            val equipe = dimensaoEquipeByIneQuery.execute(ine)
            output.dimEquipe = equipe?.id
            throwIfNull(output.dimEquipe)
        }

        // A team-level report stops here, so the CBO and professional restrictions are never
        // applied to it.
        if (output.producaoUsuario == NivelProducaoRelatorioEnum.MINHA_EQUIPE) {
            return output
        }

        // MINHAS_PRODUCOES works the same way: the filter is pinned to the user's CBO and to every
        // professional dimension found for the user's CNS history. A null or empty list aborts the
        // report.
        if (!authContext.hasAccess(resources.todosProfissionais) || input.producaoUsuario == NivelProducaoRelatorioEnum.MINHAS_PRODUCOES) {
            output.dimCbo = dimensaoLookupService.lookupDimensaoCbo(authContext.principal.acesso.cboCodigo2002)
            throwIfNull(output.dimCbo)
            output.dimsProfissionalHistoricoCns =
                dimensaoLookupService.lookupDimensaoProfissional(authContext.principal.usuario.historicoCns)
            isNullOrEmpty(output.dimsProfissionalHistoricoCns) { throw RelatorioSemDadosException() }
        }

        return output
    }

    private fun throwIfNull(id: Long?) {
        id.isNull { throw RelatorioSemDadosException() }
    }
}
