/*
 * Loads one household visit for printing, identified by its form's uuid and the citizen's CPF or
 * CNS, with the descriptions of its dimensions.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.territorio.model.ImpressaoVisitaDomiciliarDto
import br.ufsc.bridge.pec.backend.module.territorio.model.ImpressaoVisitaDomiciliarInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDesfechoVisita
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoGlicemia
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QFatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QMotivoVisitaDomiciliar
import org.springframework.stereotype.Repository

@Repository
class ImpressaoVisitaDomiciliarQuery(private val dao: DAO) {

    /**
     * The home visit of the ficha uuidRegistro whose citizen has cpfCnsCidadao as CPF or CNS, or null.
     */
    fun execute(input: ImpressaoVisitaDomiciliarInput): ImpressaoVisitaDomiciliarDto? {
        val fato = QFatoVisitaDomiciliar.fatoVisitaDomiciliar
        val cidadao = QFatoCidadaoPec.fatoCidadaoPec
        val turno = QDimensaoTurno.dimensaoTurno
        val desfecho = QDimensaoDesfechoVisita.dimensaoDesfechoVisita
        val glicemia = QDimensaoTipoGlicemia.dimensaoTipoGlicemia
        val profissional = QDimensaoProfissional.dimensaoProfissional
        val cbo = QDimensaoCbo.dimensaoCbo
        val motivo = QMotivoVisitaDomiciliar.motivoVisitaDomiciliar
        // Each bind copies one column into the named property of the DTO; motivo is bound as a
        // whole entity rather than as a description.
        return dao.queryFactory()
            .select(select<ImpressaoVisitaDomiciliarDto> {
                bind(cidadao.nome, ImpressaoVisitaDomiciliarDto::cidadaoNome)
                bind(fato.cpfCidadao, ImpressaoVisitaDomiciliarDto::cpfCidadao)
                bind(fato.cnsCidadao, ImpressaoVisitaDomiciliarDto::cnsCidadao)
                bind(turno.descricao, ImpressaoVisitaDomiciliarDto::turno)
                bind(desfecho.descricao, ImpressaoVisitaDomiciliarDto::desfechoVisita)
                bind(glicemia.descricao, ImpressaoVisitaDomiciliarDto::tipoGlicemia)
                bind(profissional.nome, ImpressaoVisitaDomiciliarDto::profissionalNome)
                bind(cbo.nome, ImpressaoVisitaDomiciliarDto::cboNome)
                // Left joins keep the visit when a dimension or the citizen fact row is missing,
                // and the matching fields are then null. The CPF or CNS test reads the visit's own
                // columns, so a missing citizen row does not stop the match. If several visits
                // match, fetchFirst returns just one.
                bind(motivo, ImpressaoVisitaDomiciliarDto::motivoVisitaDomiciliar)
            })
            .from(fato)
            .leftJoin(cidadao).on(cidadao.id.eq(fato.fatoCidadaoPecId))
            .leftJoin(fato.dimensaoTurno(), turno)
            .leftJoin(fato.dimensaoDesfechoVisita(), desfecho)
            .leftJoin(fato.dimensaoTipoGlicemia(), glicemia)
            .leftJoin(fato.dimensaoProfissional(), profissional)
            .leftJoin(fato.dimensaoCbo(), cbo)
            .leftJoin(fato.motivoVisitaDomiciliar(), motivo)
            .where(
                fato.nuUuidFicha.eq(input.uuidRegistro),
                fato.cpfCidadao.eq(input.cpfCnsCidadao).or(fato.cnsCidadao.eq(input.cpfCnsCidadao))
            )
            .fetchFirst()
    }
}
