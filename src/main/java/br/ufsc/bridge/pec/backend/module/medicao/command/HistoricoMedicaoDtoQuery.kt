/*
 * Reads the measurements recorded for one professional attendance and maps each row into a
 * HistoricoMedicaoDto. The Select pairs each Medicao column with a DTO meta property. The glucose
 * type enum is turned into its description text. The query then left-joins the glucose type,
 * filters by the attendance id and collapses the rows into a set.
 */
package br.ufsc.bridge.pec.backend.module.medicao.command

import br.gov.bradebex.esus.enums.TipoGlicemiaDbEnum
import br.gov.bradebex.esus.model.res.q4.QMedicao
import br.gov.bradebex.esus.model.res.q4.QTipoGlicemia
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico.HistoricoMedicaoDto
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico.MHistoricoMedicaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.querydsl.selection.Select
import org.springframework.stereotype.Repository

@Repository
class HistoricoMedicaoDtoQuery(
    private val dao: DAO,
) {

    fun execute(atendProfId: Long): Set<HistoricoMedicaoDto> {
        val select = Select(HistoricoMedicaoDto::class.java)
        select.`as`(QMedicao.medicao.valorAltura, MHistoricoMedicaoDto.meta.altura)
        select.`as`(QMedicao.medicao.valorPeso, MHistoricoMedicaoDto.meta.peso)
        select.`as`(QMedicao.medicao.valorImc, MHistoricoMedicaoDto.meta.imc)
        select.`as`(QMedicao.medicao.valorPerimetroCefalico, MHistoricoMedicaoDto.meta.perimetroCefalico)
        select.`as`(QMedicao.medicao.perimetroPanturrilha, MHistoricoMedicaoDto.meta.perimetroDaPanturrilha)
        select.`as`(QMedicao.medicao.valorCircunferenciaAbdominal, MHistoricoMedicaoDto.meta.circunferenciaAbdominal)
        select.`as`(QMedicao.medicao.valorPressaoArterial, MHistoricoMedicaoDto.meta.pressaoArterial)
        select.`as`(QMedicao.medicao.valorFrequenciaRespiratoria, MHistoricoMedicaoDto.meta.frequenciaRespiratoria)
        select.`as`(QMedicao.medicao.valorFrequenciaCardiaca, MHistoricoMedicaoDto.meta.frequenciaCardiaca)
        select.`as`(QMedicao.medicao.valorTemperatura, MHistoricoMedicaoDto.meta.temperatura)
        select.`as`(QMedicao.medicao.valorSaturacaoO2, MHistoricoMedicaoDto.meta.saturacaoO2)
        select.`as`(QMedicao.medicao.valorGlicemia, MHistoricoMedicaoDto.meta.glicemiaCapilar)
        // The converter stores the enum's descricao text in the DTO instead of the enum value, so
        // the DTO field holds display text.
        select.`as`(QTipoGlicemia.tipoGlicemia.tipoGlicemiaDbEnum, MHistoricoMedicaoDto.meta.tipoGlicemiaDescricao) {
            (it as TipoGlicemiaDbEnum).descricao
        }

        val list: List<HistoricoMedicaoDto> = dao.queryFactory()
            .query()
            .select(select)
            .from(QMedicao.medicao)
            .leftJoin(QMedicao.medicao.tipoGlicemia(), QTipoGlicemia.tipoGlicemia)
            .where(QMedicao.medicao.atendimentoProfissional().id.eq(atendProfId))
            .fetch()

        // Rows that are equal under HistoricoMedicaoDto's equals collapse into one entry.
        return list.toSet()
    }
}
