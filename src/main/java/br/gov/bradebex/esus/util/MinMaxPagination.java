/*
 * Iterates an inclusive id span in fixed-size inclusive chunks; each iterator() call starts again
 * at min and keeps its own position, and the fields are final.
 */
package br.gov.bradebex.esus.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Splits the id span [min, max] into consecutive inclusive ranges of batchSize ids. A null min or max gives no range.
 */
public class MinMaxPagination implements Iterable<MinMaxPagination.FromTo> {

	private final Long min;
	private final Long max;
	private final int batchSize;

	public MinMaxPagination(Long min, Long max, int batchSize) {
		if (batchSize <= 0) {
			throw new IllegalArgumentException("batchSize must be positive");
		}
		this.min = min;
		this.max = max;
		this.batchSize = batchSize;
	}

	public Long getMin() {
		return min;
	}

	public Long getMax() {
		return max;
	}

	public int getBatchSize() {
		return batchSize;
	}

	@Override
	public Iterator<FromTo> iterator() {
		return new Iterator<FromTo>() {

			// A min greater than max also yields nothing.
			private Long next = min != null && max != null && min <= max ? min : null;

			@Override
			public boolean hasNext() {
				return next != null;
			}

			@Override
			public FromTo next() {
				if (next == null) {
					throw new NoSuchElementException();
				}
				final long from = next;
				// The last chunk is clipped at max: min 1, max 10, batchSize 4 gives 1-4, 5-8,
				// then 9-10.
				final long to = Math.min(max, from + batchSize - 1);
				// Once a chunk ends at max, next becomes null and hasNext turns false; min equal
				// to max gives a single chunk.
				next = to < max ? to + 1 : null;
				return new FromTo(from, to);
			}
		};
	}

	public static class FromTo {

		private final Long from;
		private final Long to;

		public FromTo(Long from, Long to) {
			this.from = from;
			this.to = to;
		}

		public Long getFrom() {
			return from;
		}

		public Long getTo() {
			return to;
		}
	}
}
