package a.a.a;

// Stand-in for the rating dialog library: told of a rating above the bound.
public interface d {
    void b(int rating);
}
