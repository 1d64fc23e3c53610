/*
 * Manages which health units a unit consults for Hórus pharmacy stock. Each change goes to its own
 * command with the pair (unidadeSaudeId, unidadeConsultaId), and the method returns the
 * UnidadeSaude that the command gives back. The class-level annotation runs the changes in a
 * read-write transaction, while the listing overrides it with a read-only one. No check runs here;
 * the rules for duplicates, for the limit and for membership are in
 * HorusUnidadeCreateInputValidator and HorusUnidadeInputValidator.
 */
package br.ufsc.bridge.pec.backend.module.horus.service

import br.ufsc.bridge.pec.backend.module.horus.command.HorusAlterarUnidadePadrao
import br.ufsc.bridge.pec.backend.module.horus.command.HorusListingQuery
import br.ufsc.bridge.pec.backend.module.horus.command.HorusRemoveUnidadeHorus
import br.ufsc.bridge.pec.backend.module.horus.command.HorusUnidadeCreate
import br.ufsc.bridge.pec.backend.module.horus.model.ConsultaHorusInputDto
import br.ufsc.bridge.pec.backend.module.horus.model.HorusFormDto
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The units whose Hórus pharmacy stock a health unit consults, one of them its default.
 */
@Service
@Transactional
class HorusService(
    private val horusUnidadeCreate: HorusUnidadeCreate,
    private val horusAlterarUnidadePadrao: HorusAlterarUnidadePadrao,
    private val horusRemoveUnidadeHorus: HorusRemoveUnidadeHorus,
    private val horusListingQuery: HorusListingQuery,
) {

    /**
     * HorusUnidadeCreateInputValidator holds the rules for this pair: the unit must not be added
     * yet, and fewer than five units may already be consulted.
     */
    fun adicionaUnidade(unidadeSaudeId: Long, unidadeConsultaId: Long): UnidadeSaude = horusUnidadeCreate.execute(unidadeSaudeId, unidadeConsultaId)

    /**
     * HorusUnidadeInputValidator requires that the unit made default is one already consulted.
     */
    fun alterarPadrao(unidadeSaudeId: Long, unidadeConsultaId: Long): UnidadeSaude = horusAlterarUnidadePadrao.execute(unidadeSaudeId, unidadeConsultaId)

    fun removeUnidade(unidadeSaudeId: Long, unidadeConsultaId: Long): UnidadeSaude = horusRemoveUnidadeHorus.execute(unidadeSaudeId, unidadeConsultaId)

    /**
     * Overrides the class-level read-write transaction with a read-only one for the listing.
     */
    @Transactional(readOnly = true)
    fun getUnidadesConsulta(unidadeSaudeId: Long): List<HorusFormDto> = horusListingQuery.selectUBSConsultadas(unidadeSaudeId)

    /**
     * The stock lookups on the Hórus server go through its SOAP client (ConsultaHorusClient), which signs in with the
     * maker's hidden credentials (PecCredentials); these are not rebuilt, so the lookup is refused.
     */
    fun consultarMedicamentoEstoqueEstabelecimentoPadrao(dto: ConsultaHorusInputDto, usuarioId: Long): Nothing =
        throw UnsupportedOperationException("Consulta de estoque do Hórus indisponível.")

    fun consultarMedicamentoEstoque(dto: ConsultaHorusInputDto, usuarioId: Long): Nothing =
        throw UnsupportedOperationException("Consulta de estoque do Hórus indisponível.")
}
