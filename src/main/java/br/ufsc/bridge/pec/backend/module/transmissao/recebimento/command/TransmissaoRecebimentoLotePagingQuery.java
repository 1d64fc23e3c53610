/*
 * Lists received batches (lotes) as a page of DTOs, optionally filtered by free text, by origin
 * type and by a reception date range. All filters are added to one JPA query, and the Spring query
 * wrapper handles sorting and paging.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command;

import static br.ufsc.bridge.pec.model.transmissao.q4.QRecebimentoLote.recebimentoLote;

import br.ufsc.bridge.pec.backend.common.model.util.PeriodUtils;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.MTransmissaoRecebimentoLoteDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoLoteDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoLoteFiltro;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoRecebimentoLotePagingQuery {

    @Autowired
    private DAO dao;

    /**
     * Each filter is added only when its input is present, so an empty filter returns every batch.
     */
    public Page<TransmissaoRecebimentoLoteDto> getpage(TransmissaoRecebimentoLoteFiltro filtro) {

        Select<TransmissaoRecebimentoLoteDto> select = new Select<>(TransmissaoRecebimentoLoteDto.class);
        select.as(recebimentoLote.id, MTransmissaoRecebimentoLoteDto.meta.id);
        // The batch number is stored as text and turned into a Long by commons-lang
        // NumberUtils.createLong. A null stays null, and non-numeric text throws
        // NumberFormatException.
        select.as(recebimentoLote.numLoteOriginadora, MTransmissaoRecebimentoLoteDto.meta.numeroLote, org.apache.commons.lang3.math.NumberUtils::createLong);
        select.as(recebimentoLote.nomeResponsavel, MTransmissaoRecebimentoLoteDto.meta.responsavel);
        select.as(recebimentoLote.dataRecebimento, MTransmissaoRecebimentoLoteDto.meta.data);
        select.as(recebimentoLote.tipoOrigemDadoTransp, MTransmissaoRecebimentoLoteDto.meta.tipoDadoTransporteId);
        select.as(recebimentoLote.numIdentificadorResponsavel, MTransmissaoRecebimentoLoteDto.meta.cpfResponsavel);

        JPAQuery<TransmissaoRecebimentoLoteDto> query = dao.queryFactory().select(select)
                .from(recebimentoLote);

        // like uses the text as given, so the batch number matches only exactly unless the text
        // holds % or _ wildcards. The responsible person's name goes through filterBy. Either
        // match keeps the row.
        if(filtro.getQuery() != null)
            query.where(recebimentoLote.numLoteOriginadora.like(filtro.getQuery())
                    .or(recebimentoLote.nomeResponsavel.filterBy(filtro.getQuery())));

        // A null or empty origin list adds no condition; it does not exclude every row.
        if(CollectionUtils.isNotEmpty(filtro.getOrigensLote()))
            query.where(recebimentoLote.tipoOrigemDadoTransp.in(filtro.getOrigensLote()));

        // The date range applies only when isPeriodComplete holds; otherwise there is no date
        // bound at all. BETWEEN includes both ends: from the start of the first day to the end of the last (server zone).
        if(PeriodUtils.isPeriodComplete(filtro.getPeriodo()))
            query.where(recebimentoLote.dataRecebimento.between(filtro.getPeriodo().getStartDate().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant(), filtro.getPeriodo().getEndDate().atTime(java.time.LocalTime.MAX).atZone(java.time.ZoneId.systemDefault()).toInstant()));

        // Sort keys here are entity property names, such as "nomeResponsavel", not the DTO aliases
        // the other paging query uses. Only these three columns can be sorted.
        return SpringQueryWrapper.wrap(query)
                .mapSort(recebimentoLote.numLoteOriginadora.getMetadata().getName(), recebimentoLote.numLoteOriginadora)
                .mapSort(recebimentoLote.nomeResponsavel.getMetadata().getName(), recebimentoLote.nomeResponsavel)
                .mapSort(recebimentoLote.dataRecebimento.getMetadata().getName(), recebimentoLote.dataRecebimento)
                .fetchPage(filtro.getPageParams());


    }

}
