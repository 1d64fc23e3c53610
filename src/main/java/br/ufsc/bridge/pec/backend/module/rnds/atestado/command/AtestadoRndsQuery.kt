/*
 * Reads the certificates of one professional attendance in id order, taking the CID-10 code
 * through a left join. The given citizen identification is copied into each DTO.
 */
package br.ufsc.bridge.pec.backend.module.rnds.atestado.command

import br.gov.bradebex.esus.model.res.atestado.q4.QAtestado
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.atestado.model.AtestadoRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import org.springframework.stereotype.Repository
import java.util.Date

/** The certificates of absence issued in a professional attendance, as the RAC sends them. */
@Repository
class AtestadoRndsQuery(private val dao: DAO) {

    fun execute(atendProfId: Long, identificacaoCidadao: String): List<AtestadoRndsDto> {
        val atestado = QAtestado.atestado
        // Certificates without a number of days are left out; one without a CID keeps a null code.
        return dao.queryFactory().select(atestado.id, QCid10.cid10.codigoCid10, atestado.dataAfastamento, atestado.nuDiasAfastamento)
            .from(atestado).leftJoin(atestado.cid10(), QCid10.cid10)
            .where(atestado.atendimentoProfissional().id.eq(atendProfId), atestado.nuDiasAfastamento.isNotNull)
            .orderBy(atestado.id.asc())
            .fetch()
            .map {
                // The leave start is read as an Instant, turned into a Date and then into an
                // OffsetDateTime by DateUtils. A null date is passed to DateUtils as null.
                AtestadoRndsDto(
                    atestadoId = it.get(atestado.id)!!, identificacaoCidadao = identificacaoCidadao,
                    codigoCid10 = it.get(QCid10.cid10.codigoCid10),
                    dataInicioAfastamento = DateUtils.asOffsetDateTimeFromDate(it.get(atestado.dataAfastamento)?.let { d -> Date.from(d) }),
                    nuDiasAfastamento = it.get(atestado.nuDiasAfastamento),
                )
            }
    }
}
