/*
 * Decides whether this installation is a pilot by fetching every municipality marked active for
 * installation, collecting their IBGE codes and passing them to
 * MunicipiosPilotoEnum.hasMunicipioPiloto, whose result is returned unchanged.
 */
package br.ufsc.bridge.pec.backend.app.config.instalacao.service

import br.ufsc.bridge.pec.backend.app.config.instalacao.model.MunicipiosPilotoEnum
import br.ufsc.bridge.pec.backend.integration.InstalacaoPecService
import br.ufsc.bridge.pec.backend.module.endereco.service.EnderecoService
import br.ufsc.bridge.pec.backend.module.graphql.endereco.model.MunicipiosQueryInput
import org.springframework.data.domain.Pageable
import org.springframework.stereotype.Component

@Component
class InstalacaoPilotoService(
    private val enderecoService: EnderecoService
) : InstalacaoPecService {

    override fun isInstalacaoPiloto(): Boolean {
        // An unpaged request returns all active municipalities in one page, so the check covers
        // the whole list and not only the first page.
        val pageable = Pageable.unpaged()

        val municipios = enderecoService
            .getMunicipioPage(MunicipiosQueryInput(pageable = pageable, ativoParaInstalacao = true))
            .content

        // Municipalities with a null IBGE code are skipped, so they cannot affect the pilot check.
        val codigosIbgeMunicipiosAtivosInstalacao = municipios.mapNotNull { it.ibge }

        return MunicipiosPilotoEnum.hasMunicipioPiloto(codigosIbgeMunicipiosAtivosInstalacao)
    }
}
