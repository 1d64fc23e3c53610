/*
 * Resolves the GraphQL fields of a MedicamentoCatmat, and each field returns a future. Related
 * entities are fetched through loaders keyed by ids read from the object. loadIfKeyNotNull is used
 * wherever the referenced entity or id may be absent. Two fields depend on feature flags:
 * codigoObm is loaded only when a pilot flag is on, and tipoReceita prefers the object's own
 * addendum value when the medication-update flag is on.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat

import br.gov.bradebex.esus.enums.TipoReceita
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.MedicamentoCatmat
import br.gov.bradebex.esus.model.res.receita.PrincipioAtivo
import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.CodigoObmByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.ListaMedicamentoByPrincipioAtivoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.MedicamentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.PrincipioAtivoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.UnidadeMedidaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.UnidadeMedidaDoseByFornecimentoIdLoader
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class MedicamentoCatmatResolver(
    private val flags: Flags,
) : GraphQLResolver<MedicamentoCatmat> {

    fun medicamento(medicamentoCatmat: MedicamentoCatmat, env: DataFetchingEnvironment): CompletableFuture<Medicamento?> =
        env.loadIfKeyNotNull(MedicamentoByIdLoader::class, medicamentoCatmat.medicamento?.id)

    fun unidadeFornecimento(medicamentoCatmat: MedicamentoCatmat, env: DataFetchingEnvironment): CompletableFuture<UnidadeMedida?> =
        env.loadIfKeyNotNull(UnidadeMedidaByIdLoader::class, medicamentoCatmat.unidadeFornecimento?.id)

    /**
     * Uses the supply unit's id as its key, the same key as unidadeFornecimento, but goes through
     * a different loader.
     */
    fun unidadeMedidaDose(medicamentoCatmat: MedicamentoCatmat, env: DataFetchingEnvironment): CompletableFuture<UnidadeMedida?> =
        env.loadIfKeyNotNull(UnidadeMedidaDoseByFornecimentoIdLoader::class, medicamentoCatmat.unidadeFornecimento?.id)

    /**
     * The flag is checked on every resolution, so toggling it changes results without restarting
     * the resolver.
     */
    fun codigoObm(medicamentoCatmat: MedicamentoCatmat, env: DataFetchingEnvironment): CompletableFuture<String?> =
        if (flags.pilotoAssinadorRepmEnabled()) {
            env.loadIfKeyNotNull(CodigoObmByIdLoader::class, medicamentoCatmat.id)
        } else {
            // With the flag off, the field resolves to null at once and no loader is called.
            CompletableFuture.completedFuture(null)
        }

    fun principioAtivo(medicamentoCatmat: MedicamentoCatmat, env: DataFetchingEnvironment): CompletableFuture<PrincipioAtivo?> =
        env.loadIfKeyNotNull(PrincipioAtivoByIdLoader::class, medicamentoCatmat.principioAtivo?.id)

    /**
     * The addendum value wins only when the flag is on and the value is non-null. If the flag is
     * on but tipoReceitaAdendo is null, or the flag is off, the value comes from the medication
     * list loaded by active-ingredient id.
     */
    fun tipoReceita(medicamentoCatmat: MedicamentoCatmat, env: DataFetchingEnvironment): CompletableFuture<TipoReceita> =
        medicamentoCatmat.tipoReceitaAdendo.let {
            if (flags.isEnabled(FlagPath.ATUALIZACAO_MEDICAMENTOS) && it != null) {
                CompletableFuture.completedFuture(it)
            } else {
                // Uses load rather than loadIfKeyNotNull, so principioAtivo is treated as always
                // present. If no list comes back, requireNotNull throws IllegalArgumentException
                // inside thenApply, which completes the future exceptionally with a message that
                // names the medication id.
                env.load(ListaMedicamentoByPrincipioAtivoIdLoader::class, medicamentoCatmat.principioAtivo.id)
                    .thenApply { listaMedicamento ->
                        requireNotNull(listaMedicamento) {
                            "Medicamento CATMAT ${medicamentoCatmat.id} sem lista de medicamento"
                        }.tipoReceita
                    }
            }
        }
}
