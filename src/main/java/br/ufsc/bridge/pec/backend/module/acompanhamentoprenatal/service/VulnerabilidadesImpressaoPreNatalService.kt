/*
 * Builds the vulnerability section of the prenatal print from three parts: Bolsa Família status, a
 * family vulnerability assessment and the most recent registration date with food-insecurity risk.
 * With a citizen id, it first finds the citizen's family using FAMILIAS_FILTER and loads that
 * family's citizens. It then derives the assessment and the risk date from them. Without a citizen
 * id every field is null, and without a family only the Bolsa Família status is filled. The
 * injected Clock supplies the "today" used for the risk lookup.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VulnerabilidadesPreNatalImpressaoDto
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.territorio.model.FamiliasImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.service.FamiliaService
import br.ufsc.bridge.pec.backend.module.territorio.service.TerritorioService
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.service.RiscoInsegurancaAlimentarService
import br.ufsc.bridge.pec.backend.module.vulnerabilidadefamiliar.service.VulnerabilidadeFamiliarService

import java.time.Clock
import java.time.LocalDate

import org.springframework.stereotype.Service

/**
 * Serviço responsável por buscar dados de vulnerabilidades e riscos para impressão.
 * Centraliza a orquestração de múltiplos serviços para montagem do DTO.
 */
@Service
class VulnerabilidadesImpressaoPreNatalService(
    private val cidadaoService: CidadaoService,
    private val vulnerabilidadeFamiliarService: VulnerabilidadeFamiliarService,
    private val familiaService: FamiliaService,
    private val territorioService: TerritorioService,
    private val riscoInsegurancaAlimentarService: RiscoInsegurancaAlimentarService,
    private val flags: Flags,
    private val clock: Clock
) {
    companion object {
        /**
         * Built once and reused for every family lookup, with all its options set to true.
         */
        private val FAMILIAS_FILTER = FamiliasImovelInput(
            enseada = true,
            territorioRural = true,
            territorioMediaAltaComplexidade = true,
            semTerritorio = true,
            viaPublicaFinsCadastroId = true,
            resideDesde = true,
            isDomicilioItinerante = true,
            isTerritorioPovosTradicionais = true
        )
    }

    fun getVulnerabilidades(
        cidadaoId: Long?
    ): VulnerabilidadesPreNatalImpressaoDto {
        // A null id returns a DTO with all three values null and makes no service calls.
        if (cidadaoId == null) {
            return AcompanhamentoPreNatalImpressaoConverter.toVulnerabilidadesPreNatalImpressaoDto(null, null, null)
        }

        // The value is true only when an entry exists and its isBeneficiario is true. A missing
        // entry or a null isBeneficiario gives false.
        val isBeneficiarioBolsaFamilia = cidadaoService.beneficiarioBolsaFamiliaByCidadaoIds(setOf(cidadaoId))[cidadaoId]?.isBeneficiario == true

        // When this flag is off, the assessment stays null even if a family is found.
        val deveCalcularVulnerabilidade = flags.isEnabled(FlagPath.PILOTO_VULNERABILIDADE_FAMILIAR)

        // Only the first family the service returns is used, so the service's order decides which
        // family that is.
        val familia = familiaService.getByCidadaoId(cidadaoId, FAMILIAS_FILTER).firstOrNull()
        // The list is empty when there is no family or when the territory service has no entry for
        // its id.
        val cidadaos = familia?.let { territorioService.getCidadaosByFamiliaId(setOf(it.id))[it.id].orEmpty() } ?: emptyList()
        val vulnerabilidadeFamiliar = if(familia != null && deveCalcularVulnerabilidade) vulnerabilidadeFamiliarService.getVulnerabilidadeFamiliar(familia.id) else null
        // This is null when there is no family. If a family exists but has no citizens, the
        // service is still called with an empty list.
        val dataRiscoInsegurancaAlimentar =
            familia?.let { riscoInsegurancaAlimentarService.getDataMaisRecenteDeCadastroComRiscoInsegurancaAlimentar(cidadaos, LocalDate.now(clock)) }


        // Here isBeneficiarioBolsaFamilia is always non-null, while avaliacao and dataCalculoRisco
        // may be null.
        return AcompanhamentoPreNatalImpressaoConverter.toVulnerabilidadesPreNatalImpressaoDto(
            isBeneficiarioBolsaFamilia = isBeneficiarioBolsaFamilia,
            avaliacao = vulnerabilidadeFamiliar,
            dataCalculoRisco = dataRiscoInsegurancaAlimentar
        )
    }
}
