/*
 * Decides for each of a set of households whether it may be re-territorialised. One query joins
 * the household to its last ficha, that ficha's transmission record and any processing-error rows.
 * The rows are then grouped per household, and the checks run in a fixed order, so the first
 * failing check supplies the refusal message.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.gov.bradebex.esus.model.cds.StatusFichaEnum
import br.gov.bradebex.esus.model.cds.cadastrodomiciliar.q4.QCdsCadastroDomiciliar
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto
import br.ufsc.bridge.pec.backend.module.territorio.model.VERSAO_MINIMA_FICHAS_TERRITORIO
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QTerritorioDomicilioErro
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp
import org.springframework.stereotype.Repository

/**
 * Whether each household can be moved to another micro-area: its last ficha must be the current,
 * sent version of its registration, written in a layout no older than VERSAO_MINIMA_FICHAS_TERRITORIO,
 * and its processing must have left no error.
 */
@Repository
class PermissaoReterritorializarByImovelIdQuery(private val dao: DAO) {

    fun execute(imoveisId: Set<Long>): Map<Long, ActionDto> {
        val cds = QCdsDomicilio.cdsDomicilio
        val ficha = QCdsCadastroDomiciliar.cdsCadastroDomiciliar
        // All three joins are left joins, so every existing requested household gives at least one
        // row even without a ficha, a transmission or an error. Each matching error row adds
        // another row for that household.
        val rows = dao.queryFactory()
            .select(cds.id, ficha.statusVersaoAtual, ficha.statusFicha, QDadoTransp.dadoTransp.versao, QTerritorioDomicilioErro.territorioDomicilioErro.id)
            .from(cds)
            .leftJoin(ficha).on(ficha.uuid.eq(cds.uuidUltimaFicha))
            .leftJoin(QDadoTransp.dadoTransp).on(QDadoTransp.dadoTransp.uuidFicha.eq(cds.uuidUltimaFicha))
            .leftJoin(QTerritorioDomicilioErro.territorioDomicilioErro).on(QTerritorioDomicilioErro.territorioDomicilioErro.domicilioId.eq(cds.id))
            .where(cds.id.`in`(imoveisId))
            .fetch()

        // Grouping folds the extra rows made by the error join into one decision per household.
        // The ficha and version columns are read from the first row only.
        return rows.groupBy { it[cds.id]!! }.mapValues { (_, linhas) ->
            val linha = linhas.first()
            // Example: a household with no error, statusVersaoAtual 1, status ENVIADA and a null
            // versao fails the third case, because null counts as 0, which is below the minimum.
            when {
                // Errors are checked across every row and take precedence: a household with any
                // error row gets this message even if its ficha is also outdated.
                linhas.any { it[QTerritorioDomicilioErro.territorioDomicilioErro.id] != null } ->
                    ActionDto(false, "O imóvel possui inconsistências no processamento da sua ficha.")
                // statusVersaoAtual must be exactly 1 and statusFicha must equal the ENVIADA id. A
                // household with no matching ficha reads nulls here, which equal neither value, so
                // it is refused in this case.
                linha[ficha.statusVersaoAtual] != 1 || linha[ficha.statusFicha] != StatusFichaEnum.ENVIADA.id.toInt() ->
                    ActionDto(false, "A última ficha do imóvel não é a versão atual enviada do seu cadastro.")
                (linha[QDadoTransp.dadoTransp.versao] ?: 0) < VERSAO_MINIMA_FICHAS_TERRITORIO ->
                    ActionDto(false, "A última ficha do imóvel foi feita numa versão anterior do sistema.")
                else -> ActionDto(true, null)
            }
        }
    }
}
