/*
 * Builds item counts for a list of lote ids. One grouped query counts RecebimentoItem rows per
 * lote and situacaoDadoRecebido into DtoIntermediario rows. Those rows are then merged in memory
 * into one TransmissaoRecebimentoLoteCountsDto per lote, and LoaderUtil.orderByKeys puts that list
 * in the order of the input ids. DtoIntermediario is bound to the query through its metadata class
 * MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoLoteCountsDto;
import br.ufsc.bridge.pec.backend.util.LoaderUtil;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.transmissao.q4.QRecebimentoItem;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.jpa.impl.JPAQuery;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoRecebimentoLoteCountQuery {

    @Autowired
    private DAO dao;


    /**
     * One row of the grouped query: a lote id, a situacao value and the number of items with that
     * pair.
     */
    @Metafy
    public static class DtoIntermediario {
        private Long numeroLote;
        private Long qtd;
        private Long status;

        public Long getNumeroLote() {
            return numeroLote;
        }

        public Long getQtd() {
            return qtd;
        }

        public Long getStatus() {
            return status;
        }

        public void setNumeroLote(final Long numeroLote) {
            this.numeroLote = numeroLote;
        }

        public void setQtd(final Long qtd) {
            this.qtd = qtd;
        }

        public void setStatus(final Long status) {
            this.status = status;
        }

        /**
         * Compares all three fields with null-safe checks; canEqual keeps the comparison symmetric
         * when a subclass is involved.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof DtoIntermediario)) return false;
            final DtoIntermediario other = (DtoIntermediario) o;
            if (!other.canEqual(this)) return false;
            final Object this$numeroLote = this.getNumeroLote();
            final Object other$numeroLote = other.getNumeroLote();
            if (this$numeroLote == null ? other$numeroLote != null : !this$numeroLote.equals(other$numeroLote))
                return false;
            final Object this$qtd = this.getQtd();
            final Object other$qtd = other.getQtd();
            if (this$qtd == null ? other$qtd != null : !this$qtd.equals(other$qtd)) return false;
            final Object this$status = this.getStatus();
            final Object other$status = other.getStatus();
            if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof DtoIntermediario;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $numeroLote = this.getNumeroLote();
            result = result * PRIME + ($numeroLote == null ? 43 : $numeroLote.hashCode());
            final Object $qtd = this.getQtd();
            result = result * PRIME + ($qtd == null ? 43 : $qtd.hashCode());
            final Object $status = this.getStatus();
            result = result * PRIME + ($status == null ? 43 : $status.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "TransmissaoRecebimentoLoteCountQuery.DtoIntermediario(numeroLote=" + this.getNumeroLote() + ", qtd=" + this.getQtd() + ", status=" + this.getStatus() + ")";
        }
    }

    /**
     * ids drives both the IN filter and the output order; lotes with no matching items produce no
     * grouped rows, so they have no entry in result before reordering.
     */
    public List<TransmissaoRecebimentoLoteCountsDto> getLoteItemCounts(List<Long> ids) {
        QRecebimentoItem qRecebimentoItem = QRecebimentoItem.recebimentoItem;
        MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario metaDto = MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario.meta;

        Select<DtoIntermediario> select = new Select<>(DtoIntermediario.class);
        select.as(qRecebimentoItem.recebimentoLote().id, metaDto.numeroLote);
        // The count is per lote and situacao pair because of the two groupBy clauses below.
        select.as(qRecebimentoItem.situacaoDadoRecebido.count(), metaDto.qtd);
        select.as(qRecebimentoItem.situacaoDadoRecebido, metaDto.status);

        // Example: lote 10 with 5 items in status 2 and 1 in status 4 returns two rows, (10, 5, 2)
        // and (10, 1, 4).
        JPAQuery<DtoIntermediario> query = dao.queryFactory().query().select(select).from(qRecebimentoItem).
                where(qRecebimentoItem.recebimentoLote().id.in(ids)).
                groupBy(qRecebimentoItem.situacaoDadoRecebido).
                groupBy(qRecebimentoItem.recebimentoLote().id);


        // Rows are regrouped by lote id so that every status row of a lote is merged into a single
        // DTO.
        List<TransmissaoRecebimentoLoteCountsDto> result = query.fetch().stream().
                collect(Collectors.groupingBy(DtoIntermediario::getNumeroLote)).entrySet().stream().map(entry -> {
            TransmissaoRecebimentoLoteCountsDto dto = new TransmissaoRecebimentoLoteCountsDto();
            dto.setIdLote(entry.getKey());
            // Counters start at zero so a lote without a given status reports 0 for it.
            dto.setTotalFichas(0L);
            dto.setFichasRepetidas(0L);
            dto.setFichasValidas(0L);
            dto.setFichasInvalidas(0L);

            entry.getValue().forEach(status -> {
                long st = status.getStatus();

                // Status 2 is counted as valid, 4 as invalid and 7 as repeated; any other status
                // only adds to the total.
                if (2L == st) {
                    dto.setFichasValidas(status.getQtd());
                }

                if (4L == st) {
                    dto.setFichasInvalidas(status.getQtd());
                }

                if (7L == st) {
                    dto.setFichasRepetidas(status.getQtd());
                }

                // The total sums every status group; in the example above, lote 10 ends with valid
                // 5, invalid 1, repeated 0 and total 6.
                dto.setTotalFichas(dto.getTotalFichas() + status.getQtd());
            });

            return dto;
        }).collect(Collectors.toList());


        // Reorders the merged DTOs to follow ids, giving the getIdLote key extractor, an identity
        // mapping and the LoteCountsDto constructor.
        return LoaderUtil.orderByKeys(ids, result, TransmissaoRecebimentoLoteCountsDto::getIdLote, vo -> vo, TransmissaoRecebimentoLoteCountsDto::new);
    }

}
