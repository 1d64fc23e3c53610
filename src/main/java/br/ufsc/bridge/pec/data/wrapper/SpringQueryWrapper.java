/*
 * Runs a QueryDSL query for a requested sort or page without changing it: every fetch goes through
 * run, which swaps in the order by and limits, fetches, and restores the query's own in a finally
 * block. Order entries come from the expressions mapped per sort property, followed by the query's
 * own order by; counting runs through the same path with no order and no limits. Metadata is
 * reached by casting the query to SubQueryExpression.
 */
package br.ufsc.bridge.pec.data.wrapper;

import br.ufsc.bridge.pec.data.model.PageParams;

import com.querydsl.core.Fetchable;
import com.querydsl.core.QueryMetadata;
import com.querydsl.core.QueryModifiers;
import com.querydsl.core.support.FetchableQueryBase;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Order;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.SubQueryExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.support.PageableExecutionUtils;

/**
 * Runs a QueryDSL query (JPQL or native SQL) for a Spring Data page or sort. Sort properties are
 * known only through mapSort, each to the expressions it orders by; the others are ignored. The
 * requested sort comes before the query's own order by.
 */
@SuppressWarnings("deprecation")
public final class SpringQueryWrapper<T> {

  private final FetchableQueryBase<T, ?> query;

  /**
   * Mapping the same property twice keeps the last mapping.
   */
  private final Map<String, List<Expression<?>>> sortExpressions = new HashMap<>();

  private SpringQueryWrapper(FetchableQueryBase<T, ?> query) {
    this.query = query;
  }

  public static <T> SpringQueryWrapper<T> wrap(FetchableQueryBase<T, ?> query) {
    return new SpringQueryWrapper<>(query);
  }

  public SpringQueryWrapper<T> mapSort(String property, Expression<?>... expressions) {
    sortExpressions.put(property, List.of(expressions));
    return this;
  }

  public List<T> fetch(Sort sort) {
    // Keeps the query's own limit and offset; only the order changes.
    return run(orderBy(sort), metadata().getModifiers(), query::fetch);
  }

  /**
   * The page, with the total counted by the query itself, when one is needed: not on a first page
   * that is not full, nor when PageParams asks for no page info.
   */
  public Page<T> fetchPage(Pageable pageable) {
    List<T> content = fetchContent(pageable);
    if (pageable instanceof PageParams && !((PageParams) pageable).getFetchPageInfo()) {
      // The total is inferred as offset plus rows returned, without a count: page 2 of size 10
      // with 4 rows gives 24.
      return new PageImpl<>(content, pageable, pageable.getOffset() + content.size());
    }
    // getPage calls the supplier only when the total can't be inferred; the count drops order and
    // limits.
    return PageableExecutionUtils.getPage(content, pageable, () -> run(List.of(), QueryModifiers.EMPTY, query::fetchCount));
  }

  /**
   * The page, with the total counted by another query (one without the joins that the sort needs,
   * or without a group by).
   */
  public Page<T> fetchPage(Fetchable<?> countQuery, Pageable pageable) {
    return PageableExecutionUtils.getPage(fetchContent(pageable), pageable, countQuery::fetchCount);
  }

  public Page<T> fetchPage(long total, Pageable pageable) {
    return new PageImpl<>(fetchContent(pageable), pageable, total);
  }

  private List<T> fetchContent(Pageable pageable) {
    // A paged request replaces the query's limit and offset (page 3 of size 20 gives limit 20,
    // offset 60); an unpaged one keeps them.
    QueryModifiers modifiers = pageable.isPaged()
        ? new QueryModifiers((long) pageable.getPageSize(), pageable.getOffset())
        : metadata().getModifiers();
    return run(orderBy(pageable.getSort()), modifiers, query::fetch);
  }

  /**
   * The requested sort, then the query's own order by.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private List<OrderSpecifier<?>> orderBy(Sort sort) {
    List<OrderSpecifier<?>> orderBy = new ArrayList<>();
    for (Sort.Order order : sort) {
      // An unmapped property contributes nothing; one mapped to several expressions adds one entry
      // per expression, all in the requested direction.
      for (Expression<?> expression : sortExpressions.getOrDefault(order.getProperty(), List.of())) {
        orderBy.add(new OrderSpecifier(order.isAscending() ? Order.ASC : Order.DESC, expression));
      }
    }
    orderBy.addAll(metadata().getOrderBy());
    return orderBy;
  }

  /**
   * Runs the query with this order by and limit, and gives the query back as it was.
   */
  private <R> R run(List<OrderSpecifier<?>> orderBy, QueryModifiers modifiers, Supplier<R> fetch) {
    QueryMetadata metadata = metadata();
    // Copied before clearOrderBy so the original order survives to be restored.
    List<OrderSpecifier<?>> ownOrderBy = new ArrayList<>(metadata.getOrderBy());
    QueryModifiers ownModifiers = metadata.getModifiers();
    metadata.clearOrderBy();
    orderBy.forEach(metadata::addOrderBy);
    metadata.setModifiers(modifiers);
    try {
      return fetch.get();
    } finally {
      // Restores even when fetch throws, so the same wrapper can run again with the query's own
      // order and limits.
      metadata.clearOrderBy();
      ownOrderBy.forEach(metadata::addOrderBy);
      metadata.setModifiers(ownModifiers);
    }
  }

  private QueryMetadata metadata() {
    // A query class that does not implement SubQueryExpression throws ClassCastException here.
    return ((SubQueryExpression<?>) query).getMetadata();
  }
}
